/*
 * Lists the account's custom car-permission templates and lets the user create, open or delete
 * them. The activity keeps one list, circleCarPermission, which the inner adapter reads by
 * reference. setPermissionList refills that list from the group data and notifies the adapter; it
 * runs at setup, on every resume and after a delete. The header button opens a naming dialog whose
 * OK stores a new template and, when an id comes back, opens the permission editor for it, while
 * each row shows the template name and how many of its nine permissions are on, opens the editor
 * on tap and asks to delete on long press.
 */
package cn.obnotra.iov.app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class EditCarModelActivity extends BaseActivity {
    @InjectView(R.id.car_permission_model_list)
    ListView modelListView;

    /**
     * Shared with mCarModelAdapter and only cleared and refilled in place, never reassigned, so
     * the adapter keeps seeing the current data.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission =
            new ArrayList<CircleCarPermissionTemplate>();

    private CarModelAdapter mCarModelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_car_model_activity);
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.edit_scene));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.new_edit));

        // The adapter has to exist before setPermissionList runs, because that method calls
        // notifyDataSetChanged on it.
        mCarModelAdapter = new CarModelAdapter(mActivity, circleCarPermission);
        modelListView.setAdapter(mCarModelAdapter);

        setPermissionList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so the list is refreshed when the user comes back from another
        // screen.
        setPermissionList();
    }

    private void setPermissionList() {
        circleCarPermission.clear();
        circleCarPermission.addAll(getAppHelper().getGroupData()
                .getCarPermissionCustomTemplateList(getAccountUserId()));
        mCarModelAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.header_right_text)
    void onCreateModel() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.car_permission_create_dialog, null);
        final Dialog mDialog = new Dialog(mActivity);

        view.setPadding(32, 0, 32, 0);
        mDialog.show();
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn; getWindow
        // is used after show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(view);

        final EditText content = (EditText) view.findViewById(R.id.alert_dialog_content_tv);
        Button cancel = (Button) view.findViewById(R.id.alert_dialog_right_btn);
        // The ids are crossed: the layout's right button is cancel and its left button is OK.
        Button ok = (Button) view.findViewById(R.id.alert_dialog_left_btn);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The input is trimmed, so a name made only of spaces counts as empty and the
                // dialog stays open with a toast.
                String modelStr = content.getText().toString().trim();
                if (MyTextUtils.isEmpty(modelStr)) {
                    ToastUtils.show(mActivity, getString(R.string.input_scene_name));
                } else {
                    mDialog.dismiss();

                    CircleCarPermissionTemplate carPermission = new CircleCarPermissionTemplate();
                    carPermission.templateName = modelStr;

                    String templateId = getAppHelper().getGroupData()
                            .addCircleCarPermissionTemplate(getAccountUserId(), carPermission);
                    // A null id from addCircleCarPermissionTemplate is treated as a failed create
                    // and only shows a toast; with an id, the new template is opened in the
                    // editor.
                    if (templateId != null) {
                        // 属于新增 设为空态
                        carPermission.templateId = templateId;

                        ActivityNav.chat().startUpdateCarPermission(
                                mActivity, carPermission, mPageInfo);
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.create_fail));
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Builds one row per template from the list it was given, reading that list by reference.
     */
    class CarModelAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<CircleCarPermissionTemplate> mModelList;

        public CarModelAdapter(Context context, ArrayList<CircleCarPermissionTemplate> modelList) {
            mModelList = modelList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return mModelList == null ? 0 : mModelList.size();
        }

        @Override
        public CircleCarPermissionTemplate getItem(int position) {
            return mModelList == null ? null : mModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return (int) (mModelList == null ? null : position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated, and its ViewHolder stored as the tag, only when there is no
            // view to reuse; a reused row gets its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.edit_car_model_list_item,
                        parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CircleCarPermissionTemplate bean = getItem(position);

            holder.modelName.setText(bean.templateName);

            // The nine permission fields in a fixed order; each one is tested with isPermissionOn
            // and counted.
            String[] permission = new String[] {
                    bean.permissionCarPosition,
                    bean.permissionCarStatus,
                    bean.permissionFuel,
                    bean.permissionMile,
                    bean.permissionFire,
                    bean.permissionHit,
                    bean.permissionViolation,
                    bean.permissionMaintain,
                    bean.permissionReview
            };

            int num = 0;
            for (int i = 0; i < permission.length; i++) {

                if (CircleCarPermissionTemplate.isPermissionOn(permission[i])) {
                    num++;
                }
            }
            // For example, a template with position, fuel and mileage on shows "3"; with none on,
            // the count cell is left empty rather than showing 0.
            holder.modelNumber.setText((num == 0) ? "" : String.valueOf(num));

            // Listeners are set again on each bind, so a reused row acts on the template it now
            // shows.
            holder.modelLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityNav.chat().startUpdateCarPermission(
                            mActivity, bean, mPageInfo);
                }
            });
            holder.modelLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showAlertDialogChoose(mActivity,
                            getString(R.string.tip),
                            getString(R.string.ensure_delete, bean.templateName),
                            getString(R.string.confirm), getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // A successful delete closes the dialog and reloads the
                                        // list; a failed one leaves the dialog open and shows a
                                        // toast.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            if (getAppHelper().getGroupData()
                                                    .deleteCircleCarPermissionTemplate(
                                                            getAccountUserId(), bean.templateId)) {
                                                dialog.dismiss();
                                                setPermissionList();
                                            } else {
                                                ToastUtils.show(mActivity, getString(R.string.delete_fail));
                                            }
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });

            return convertView;
        }

        /**
         * Holds a row's three views, bound by ButterKnife from the row view.
         */
        public class ViewHolder {
            @InjectView(R.id.car_permission_model)
            LinearLayout modelLayout;
            @InjectView(R.id.car_permission_model_name)
            TextView modelName;
            @InjectView(R.id.car_permission_model_number)
            TextView modelNumber;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
