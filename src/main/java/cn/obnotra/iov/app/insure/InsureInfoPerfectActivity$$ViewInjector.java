/*
 * Wires InsureInfoPerfectActivity to its layout. It fills the two RoundedImageView preview fields
 * for the original and the copy of the driving licence. It routes clicks on the two upload buttons
 * and on the header's right text to uploadOriginalImageClick, uploadCopyImageClick and
 * completeBtnClick.
 */
package cn.obnotra.iov.app.insure;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.makeramen.rounded.RoundedImageView;

public class InsureInfoPerfectActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InsureInfoPerfectActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted string
        // names the target in that error. The cast assumes the view is a RoundedImageView.
        view = finder.findRequiredView(source, R.id.driving_listense_original, "field 'mOriginalImage'");
        target.mOriginalImage = (RoundedImageView) view;
        view = finder.findRequiredView(source, R.id.driving_listense_copy, "field 'mCopyImage'");
        target.mCopyImage = (RoundedImageView) view;
        view = finder.findRequiredView(source, R.id.original_upload_btn, "method 'uploadOriginalImageClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.uploadOriginalImageClick(                        );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.copy_upload_btn, "method 'uploadCopyImageClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.uploadCopyImageClick(                        );
                    }
                }
        );
        // The header's right text, which the activity sets to the complete label, starts the
        // upload.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'completeBtnClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.completeBtnClick(                        );
                    }
                }
        );
    }

    /**
     * Reset clears only the two view fields; the click listeners set above stay on their views.
     */
    public static void reset(InsureInfoPerfectActivity target) {
        target.mOriginalImage = null;
        target.mCopyImage = null;
    }
}
