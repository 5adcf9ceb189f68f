/*
 * Attaches the views of CircleChatActivity's layout to its fields and wires the header right
 * button's click to setDetailBtn. inject must run after the content view exists, and reset clears
 * the same nine fields.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CircleChatActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CircleChatActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.team_map_voice_header_layout, "field 'mTeamMapVoiceHead'");
    target.mTeamMapVoiceHead = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.join_prompt_text, "field 'mJoinPromptText'");
    target.mJoinPromptText = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_fragment, "field 'mHeaderlayout'");
    target.mHeaderlayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mHeaderRightBtn' and method 'setDetailBtn'");
    target.mHeaderRightBtn = (ImageButton) view;
    // The listener calls back into the activity, so setDetailBtn decides what a tap on the header
    // button does.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setDetailBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.chat_layout, "field 'mChatLayout'");
    target.mChatLayout = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mMapLayout'");
    target.mMapLayout = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.normal_layout, "field 'mNormalLayout'");
    target.mNormalLayout = (android.view.ViewGroup) view;
  }

  /**
   * Nulls every field set by inject, dropping the activity's references to the bound views.
   */
  public static void reset(CircleChatActivity target) {
    target.mTeamMapVoiceHead = null;
    target.mJoinPromptText = null;
    target.mHeaderlayout = null;
    target.mTitle = null;
    target.mHeaderRightBtn = null;
    target.mRootLayout = null;
    target.mChatLayout = null;
    target.mMapLayout = null;
    target.mNormalLayout = null;
  }
}
