/*
 * Builds the PK detail list's header from a PK result, showing the win image only when the
 * champion's uid matches the signed-in user. It also lets the caller hide the no-history line.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * The head of the PK detail list: whether the signed-in user won the PK, and a "no history" line
 * until earlier PKs of the batch are loaded.
 */
public class ListHeaderView extends LinearLayout {

    private final View mNoneHistoryView;

    public ListHeaderView(Context context, MessageBody.CntCarReceivePkResult pkResult) {
        super(context);
        // Attached to this layout, so the inflated views become its children and findViewById
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.pk_detail_header_layout, this, true);
        mNoneHistoryView = findViewById(R.id.pk_none_history);
        ImageView resultImg = (ImageView) findViewById(R.id.pk_result_img);
        // A missing champion counts as a loss; this header has no draw image.
        boolean won = pkResult.champion != null
                && AppHelper.getInstance().getUserId().equals(pkResult.champion.uid);
        resultImg.setImageResource(won ? R.drawable.pk_detail_win_img : R.drawable.pk_detail_failure_img);
    }

    public void hideNoneHistoryView() {
        mNoneHistoryView.setVisibility(View.GONE);
    }
}
