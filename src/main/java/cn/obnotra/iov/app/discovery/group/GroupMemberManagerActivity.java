package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;

/**
 * 群成员管理：列出群成员
 */
public class GroupMemberManagerActivity extends BaseActivity {

    /**
     * 成员列表上的操作
     */
    public enum Operation {
        DELETE, MANAGE, APPOINT, NORMAL
    }

    private final List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_manager);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.title_member_group_manager);
        mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1,
                mNames);
        ((ListView) findViewById(R.id.navi_list_lv)).setAdapter(mAdapter);
        loadMembers(IntentExtra.getGroupId(getIntent()));
    }

    private void loadMembers(String groupId) {
        GroupWebService.getInstance().getGroupMember(groupId,
                new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid,
                                          GetGroupMemberTask.ResJO resJO) {
                        mNames.clear();
                        for (Member member : resJO.result.items) {
                            mNames.add(member.getNickname());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid,
                                          GetGroupMemberTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
