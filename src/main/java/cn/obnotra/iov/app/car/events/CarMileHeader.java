/*
 * Shows the car's total mileage at the top of the event list and lets the user edit it. The
 * constructor inflates a layout with a mileage field, a car picture and an edit row, and leaves
 * the field disabled. Each click on the row runs edit, which either opens editing (focus,
 * keyboard, confirm icon) or confirms it. Changed text goes to the server through setTotalMileage,
 * and a success reloads the activity's event list from page 1. The context passed in must be a
 * CarEventActivity, because it is cast to that type.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.SetTotalMileageTask;
import cn.mitenix.kartor3.R;

/**
 * 行驶里程
 */
public class CarMileHeader implements TextWatcher {
    @InjectView(R.id.edit_event_mile)
    EditText editMile;
    @InjectView(R.id.icon_image_event_car)
    ImageView editHead;
    @InjectView(R.id.lin_event_edit)
    LinearLayout linEdit;
    @InjectView(R.id.image_event_edit)
    ImageView imageEdit;

    /**
     * True while the field is open for input; edit reads it to decide between opening and
     * confirming.
     */
    public boolean isEdit = false;
    private InputMethodManager inputManager = null;
    /**
     * The text captured when editing opens, compared against on confirm, and replaced by the saved
     * text after a successful save.
     */
    public String oldMiles;
    public String newMiles;
    public View layout;
    /**
     * Used only to load the car picture; the save request reads the activity's own mCarId instead.
     */
    private String mCarId;
    private Context mContext;
    private CarEventActivity mCarEventActivity;


    CarMileHeader(Context context, String mCarId) {
        this.mCarId = mCarId;
        // Throws ClassCastException if the context is not a CarEventActivity.
        this.mCarEventActivity = (CarEventActivity) context;
        this.mContext = context;
        this.layout = LayoutInflater.from(mContext).inflate(R.layout.car_event_list_item_mile, null);
        ButterKnife.inject(this, layout);

        // Stays disabled until setEditOpen turns it on.
        editMile.setEnabled(false);
        inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registers this object as the watcher, so afterTextChanged can stop the field from being
        // left blank.
        editMile.addTextChangedListener(this);
        initCarHead();
    }

    /**
     * For example, if editing opened with "1200" and the text still reads "1200", editing just
     * closes; "1500" triggers a server save instead.
     */
    @OnClick(R.id.lin_event_edit)
    public void edit() {
        StatisticsUtils.onEvent(mContext, "main_event_mileage_edit"); // 行驶历程

        if (!isEdit) {
            setEditOpen();
        } else {
            newMiles = editMile.getText().toString();
            if (newMiles.equals(oldMiles)) {
                setEditClose();
            } else {
                setTotalMileage();
            }
        }
    }

    /**
     * Routes a boolean to either the open or the close path.
     */
    private void setEditState(boolean isEdit) {
        if (isEdit) {
            setEditOpen();
        } else {
            setEditClose();
        }
    }

    /**
     * Does nothing when there is no car id. A bitmap returned at once is shown straight away, and
     * the listener shows any bitmap that arrives later from the server. A null bitmap is never
     * applied, so the layout's default image stays.
     */
    private void initCarHead() {
        if (mCarId != null) {
            final CarAppearanceImageLoader.LoadContext context = CarAppearanceImageLoader.getInstance().createLoadContext();
            Bitmap mBitmapCar = CarAppearanceImageLoader.getInstance().loadImage(context,
                    mCarId, new CarAppearanceImageLoader.ServerLoadListener() {

                        @Override
                        public void onComplete(String carId, Bitmap bitmap) {
                            if (bitmap != null) {
                                editHead.setImageBitmap(bitmap);
                            }
                        }
                    });

            if (mBitmapCar != null) {
                editHead.setImageBitmap(mBitmapCar);
            }
        }
    }

    /**
     * Records the current text as the baseline before enabling input. The cursor goes to the end,
     * for example index 4 for "1200". The icon switches to the confirm image.
     */
    private void setEditOpen() {
        oldMiles = editMile.getText().toString();
        isEdit = true;
        editMile.setEnabled(true);
        editMile.setFocusable(true);
        editMile.setFocusableInTouchMode(true);
        editMile.requestFocus();
        editMile.setSelection(oldMiles.length());
        imageEdit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_event_edit_ok_icon));
        // Toggles the soft keyboard rather than forcing it shown.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Restores the edit icon and disables input, but does not reset the text. The keyboard is
     * hidden through the layout's window token, which needs the layout attached to a window.
     */
    private void setEditClose() {
        imageEdit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.car_event_edit_icon));
        editMile.setFocusable(false);
        editMile.setEnabled(false);
        editMile.setFocusableInTouchMode(false);
        isEdit = false;
        inputManager.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }

    private void setTotalMileage() {
        // Nothing is sent when the car id or the text is blank, and editing stays open. The same
        // holds for text that is not an int, such as anything above 2147483647.
        if (!MyTextUtils.isBlank(mCarEventActivity.mCarId) && !MyTextUtils.isBlank(editMile.getText().toString())) {

            int totalMiles;
            try {
                totalMiles = Integer.parseInt(editMile.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            CarWebService.getInstance().setTotalMileage(true,
                    mCarEventActivity.mCarId, totalMiles,
                    new MyAppServerTaskCallback<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO,
                            AppServerResJO>() {

                        // Reports whether the response should still be handled: false once the
                        // activity is null or destroyed.
                        @Override
                        public boolean acceptResp() {
                            return mCarEventActivity != null
                                    && !mCarEventActivity.isDestroyedCompat();
                        }


                        @Override
                        public void onSuccess(SetTotalMileageTask.QueryParams queryParams,
                                              SetTotalMileageTask.BodyJO requestBody,
                                              AppServerResJO appServerResJO) {
                            // Closes editing and makes the saved text the new baseline. It then
                            // resets the activity to page 1 and requests the event list again, so
                            // the list reflects the new mileage.
                            setEditState(false);
                            oldMiles = editMile.getText().toString();
                            mCarEventActivity.pageNumber = 1;
                            mCarEventActivity.requestData(mCarEventActivity.pageNumber);
                        }

                        @Override
                        public void onFailure(SetTotalMileageTask.QueryParams queryParams, SetTotalMileageTask.BodyJO requestBody,
                                              AppServerResJO appServerResJO) {
                            // Closes editing but keeps the entered text and the old baseline, so
                            // the field keeps showing the unsaved value.
                            setEditClose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any thrown error is handled the same way as a failed response.
                            setEditClose();
                        }
                    });
        }
    }

    /**
     * The number is turned into text by string concatenation; this change also passes through
     * afterTextChanged.
     */
    public void setView(CarEventTask.ResJO.ResultItem result) {
        editMile.setText("" + result.mile);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A blank field is replaced by "0". That setText fires this method again with "0", which is
     * not blank, so it stops after one round.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String miles = s.toString();
        if (MyTextUtils.isBlank(miles)) {
            editMile.setText("0");
        }
    }
}
