/*
 * Binds the views of PublicDetailActivity to its fields and wires their click handlers, and can
 * later undo the field binding. inject looks up each view by id in source through the ButterKnife
 * finder, casts it to the field's declared type and stores it on target. For views that have a
 * handler, inject also installs a View.OnClickListener that calls the matching target method.
 * reset sets every bound field back to null. inject must run once the layout holding these ids
 * exists; after that, target methods can fire on any click.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.wefika.flowlayout.FlowLayout;

public class PublicDetailActivity$$ViewInjector {
	/**
	 * findRequiredView fails instead of returning null when an id is absent, and the quoted text
	 * names the field or method being bound so the error points at it. Because every lookup is
	 * required, the layout must contain all of these ids, including ones the activity later hides.
	 * Each cast throws ClassCastException if the view at that id in the layout is of another type.
	 */
	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicDetailActivity target, Object source) {
		// Reused for every lookup; each listener captures the final target, not this variable, so
		// reassigning it does not affect listeners already installed.
		View view;
		view = finder.findRequiredView(source, R.id.attention_btn, "field 'mAttentionBtn' and method 'attention'");
		target.mAttentionBtn = (Button) view;
		// The listener ignores the clicked view and calls target.attention, so the handler works
		// only from the activity's own fields.
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.attention();
				}
			});
		view = finder.findRequiredView(source, R.id.action_public_btn, "field 'mActionPublicBtn' and method 'startPublicChat'");
		target.mActionPublicBtn = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.startPublicChat();
				}
			});
		view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
		target.mDataLayout = (ScrollView) view;
		view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
		target.mMainLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.nick_name_text, "field 'mNickNameText'");
		target.mNickNameText = (TextView) view;
		view = finder.findRequiredView(source, R.id.public_type_image, "field 'mPublicTypeImage'");
		target.mPublicTypeImage = (ImageView) view;
		view = finder.findRequiredView(source, R.id.account_text, "field 'mAccountText'");
		target.mAccountText = (TextView) view;
		view = finder.findRequiredView(source, R.id.identify_type, "field 'mIdentityType'");
		target.mIdentityType = (TextView) view;
		view = finder.findRequiredView(source, R.id.desc_text, "field 'mDescText'");
		target.mDescText = (TextView) view;
		view = finder.findRequiredView(source, R.id.telephone_text, "field 'mTelephoneText'");
		target.mTelephoneText = (TextView) view;
		view = finder.findRequiredView(source, R.id.telephone_layout, "field 'mTelephoneLayout' and method 'doTelephone'");
		target.mTelephoneLayout = (LinearLayout) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.doTelephone();
				}
			});
		view = finder.findRequiredView(source, R.id.address_title_text, "field 'mAddressTitleText'");
		target.mAddressTitleText = (TextView) view;
		view = finder.findRequiredView(source, R.id.address_text, "field 'mAddressText'");
		target.mAddressText = (TextView) view;
		view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout' and method 'doAddress'");
		target.mAddressLayout = (LinearLayout) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.doAddress();
				}
			});
		// Stored as a plain View, so no cast is done and any view type at this id is accepted.
		view = finder.findRequiredView(source, R.id.address_arrow_view, "field 'mAddressArrowView'");
		target.mAddressArrowView = view;
		// The six photo slots are bound one at a time; the activity later collects them into an
		// array in this same order.
		view = finder.findRequiredView(source, R.id.image1, "field 'mImage1'");
		target.mImage1 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.image2, "field 'mImage2'");
		target.mImage2 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.image3, "field 'mImage3'");
		target.mImage3 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.image4, "field 'mImage4'");
		target.mImage4 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.image5, "field 'mImage5'");
		target.mImage5 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.image6, "field 'mImage6'");
		target.mImage6 = (ImageView) view;
		view = finder.findRequiredView(source, R.id.to_photo_grid_layout, "field 'mToPhotoGridLayout' and method 'toPhotoGrid'");
		target.mToPhotoGridLayout = (LinearLayout) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.toPhotoGrid();
				}
			});
		view = finder.findRequiredView(source, R.id.flowLayout, "field 'mFlowLayout'");
		target.mFlowLayout = (FlowLayout) view;
		view = finder.findRequiredView(source, R.id.to_service_detail_layout, "field 'mToServiceDetailLayout' and method 'toServersDetail'");
		target.mToServiceDetailLayout = (LinearLayout) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.toServersDetail();
				}
			});
		// Cast to CircularImage, the app's own widget, so the layout must use that class at this
		// id.
		view = finder.findRequiredView(source, R.id.avatar_image, "field 'mAvatarImage'");
		target.mAvatarImage = (CircularImage) view;
		view = finder.findRequiredView(source, R.id.photo_count_text, "field 'mPhotoCountText'");
		target.mPhotoCountText = (TextView) view;
		view = finder.findRequiredView(source, R.id.category_count_text, "field 'mCategoryCountText'");
		target.mCategoryCountText = (TextView) view;
		view = finder.findRequiredView(source, R.id.public_show_image, "field 'mPublicShowImage'");
		target.mPublicShowImage = (ImageView) view;
		// The header's right button opens the unfollow action sheet through rightBtn; the activity
		// sets its image only in followed mode.
		view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mImageButton' and method 'rightBtn'");
		target.mImageButton = (ImageButton) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.rightBtn();
				}
			});
		// Bound only for its click handler: no field receives this view, so reset has nothing to
		// clear for it.
		view = finder.findRequiredView(source, R.id.to_webview_layout, "method 'GoHistoryMessage'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(android.view.View p0) {
					target.GoHistoryMessage();
				}
			});
	}

	/**
	 * Clears the view fields so target no longer holds them. Click listeners installed by inject
	 * stay on the views, and the unbound to_webview_layout view is not touched.
	 */
	public static void reset(cn.obnotra.iov.app.publics.PublicDetailActivity target) {
		target.mAttentionBtn = null;
		target.mActionPublicBtn = null;
		target.mDataLayout = null;
		target.mMainLayout = null;
		target.mNickNameText = null;
		target.mPublicTypeImage = null;
		target.mAccountText = null;
		target.mIdentityType = null;
		target.mDescText = null;
		target.mTelephoneText = null;
		target.mTelephoneLayout = null;
		target.mAddressTitleText = null;
		target.mAddressText = null;
		target.mAddressLayout = null;
		target.mAddressArrowView = null;
		target.mImage1 = null;
		target.mImage2 = null;
		target.mImage3 = null;
		target.mImage4 = null;
		target.mImage5 = null;
		target.mImage6 = null;
		target.mToPhotoGridLayout = null;
		target.mFlowLayout = null;
		target.mToServiceDetailLayout = null;
		target.mAvatarImage = null;
		target.mPhotoCountText = null;
		target.mCategoryCountText = null;
		target.mPublicShowImage = null;
		target.mImageButton = null;
	}
}
