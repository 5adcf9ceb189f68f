package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

/**
 * 编辑群资料
 */
public class GroupEditorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_editor);
        setHeaderLeftTextBtn();
        GetGroupDetailTask.GroupInfo groupInfo = IntentExtra.getGroupInfo(getIntent());
        setHeaderTitle(R.string.perfect_group_data);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(groupInfo.gname);
    }

    /**
     * Told whether a change of the group's data (its images) was saved.
     */
    public interface UpdateGroupInfoCallBack {
        void callBack(boolean bool);
    }
}
