/*
 * Builds and fills one timeline row for a car event list. The constructor inflates the row layout
 * and binds its views through ButterKnife. setView writes one event into them, and setTimeShalf
 * hides the timeline image on the last row.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.kartor3.R;

public class CarHasViewHolder extends ViewHolder {
    @InjectView(R.id.car_event_time_year)
    TextView textYear;
    @InjectView(R.id.car_event_time_moth)
    TextView textMonth;
    @InjectView(R.id.car_account_title_text)
    TextView textMile;
    @InjectView(R.id.image_icon)
    ImageView imageIcon;
    @InjectView(R.id.text_icon)
    TextView textIcon;
    @InjectView(R.id.text_source)
    TextView textSource;
    @InjectView(R.id.car_event_lin_button)
    LinearLayout linButton;
    @InjectView(R.id.car_event_tag_text)
    TextView textTag;
    @InjectView(R.id.car_event_time_line_v)
    ImageView imageBG;


    private Context mContext;
    private View mConvertView;
    private CarEventTask.ResJO.Event mEvent;

    CarHasViewHolder(Context context, ViewGroup parent) {
        this.mContext = context;
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it.
        mConvertView = LayoutInflater.from(context).inflate(R.layout.car_event_list_item_no_dispose, parent, false);
        ButterKnife.inject(this, mConvertView);
    }

    public View getView() {
        return mConvertView;
    }

    public void setView(CarEventTask.ResJO.Event event) {
        // Buttons and tag are reset on every bind, so a reused row never keeps them from an
        // earlier event.
        ViewUtils.gone(linButton);
        ViewUtils.invisible(textTag);
        this.mEvent = event;
        // Event time is scaled from seconds to milliseconds; the 1000L multiplier keeps the
        // product in long arithmetic.
        String formatDateStr = TimeUtils.getDate(mEvent.time * 1000L, "yyyy-MM-dd");
        // parseTime's result must contain a ':', otherwise time[1] throws
        // ArrayIndexOutOfBoundsException; the first two parts fill the two date labels.
        String[] time = Constant.parseTime(formatDateStr).split(":");
        textYear.setText(time[0]);
        textMonth.setText(time[1]);
        if (MyTextUtils.isNotEmpty(mEvent.title)) {
            textMile.setText(mEvent.title);
        } else {
            textMile.setText("");
        }
        if (MyTextUtils.isNotEmpty(mEvent.source)) {
            textSource.setText("来自" + mEvent.source);
        } else {
            textSource.setText("");
        }
        // With empty txt, the icon and its text are cleared.
        if (MyTextUtils.isNotEmpty(mEvent.txt)) {
            // Annual and insurance types show txt alone with their own icons. Every other type
            // uses the maintenance icon and appends the parsed mitem after a colon when cnt is not
            // blank, e.g. txt "A" with mitem "B" shows "A:B".
            if (mEvent.type == Constant.TYPE_ANNUAL_2) {
                textIcon.setText(mEvent.txt);
                imageIcon.setImageResource(R.drawable.car_event_annual_icon);
            } else if (mEvent.type == Constant.TYPE_INSURE_3) {
                textIcon.setText(mEvent.txt);
                imageIcon.setImageResource(R.drawable.car_event_insure_icon);
            }
            else {
                if(MyTextUtils.isBlank(mEvent.cnt)){
                    textIcon.setText(mEvent.txt);
                }else{
                    textIcon.setText(mEvent.txt + ":" + EventsMessageBody.HasMainTain.parse(mEvent.cnt).mitem);
                }

                imageIcon.setImageResource(R.drawable.car_event_maintain_icon);
            }
        } else {
            textIcon.setText("");
            imageIcon.setImageDrawable(null);
        }
    }

    public void setTimeShalf(int position, int count) {
        // Only the last row, e.g. position 4 of count 5, hides the timeline image, so the line
        // stops there.
        if (position == count - 1) {
            ViewUtils.invisible(imageBG);
        } else {
            ViewUtils.visible(imageBG);
        }
    }

}
