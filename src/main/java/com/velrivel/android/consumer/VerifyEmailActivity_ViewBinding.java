/*
 * Assigns VerifyEmailActivity's view fields and click handlers from views found under a source
 * view, and undoes that wiring in unbind. The one-argument constructor uses the window's decor
 * view as the source. Each required lookup fails, quoting the given description, when its id is
 * missing or has the wrong type. Taps on dismiss and l_dismiss call dismiss(), submit calls
 * submit(), and resend_email calls resendEmail(). The clickable views are kept in fields only so
 * that unbind can detach their listeners.
 */
package com.velrivel.android.consumer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifyEmailActivity_ViewBinding implements Unbinder {
  private VerifyEmailActivity target;

  /**
   * view2131296800, view2131298078, view2131297830 and view2131297191 hold the dismiss, submit,
   * resend_email and l_dismiss views respectively.
   */
  private View view2131296800;

  private View view2131298078;

  private View view2131297830;

  private View view2131297191;

  public VerifyEmailActivity_ViewBinding(VerifyEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyEmailActivity_ViewBinding(final VerifyEmailActivity target, View source) {
    this.target = target;

    View view;
    target.l_progressBar = Utils.findRequiredViewAsType(source, R.id.l_progressBar, "field 'l_progressBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'dismiss'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", ImageView.class);
    view2131296800 = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap triggers one dismiss
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.reset_code = Utils.findRequiredViewAsType(source, R.id.reset_code, "field 'reset_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131298078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_email, "field 'resend_email' and method 'resendEmail'");
    target.resend_email = Utils.castView(view, R.id.resend_email, "field 'resend_email'", TextView.class);
    view2131297830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendEmail();
      }
    });
    target.display_email = Utils.findRequiredViewAsType(source, R.id.display_email, "field 'display_email'", TextView.class);
    // l_dismiss has no field on the activity; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.l_dismiss, "method 'dismiss'");
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyEmailActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of dereferencing the nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.l_progressBar = null;
    target.dismiss = null;
    target.logo = null;
    target.reset_code = null;
    target.submit = null;
    target.resend_email = null;
    target.display_email = null;

    // Removing the listeners drops the anonymous classes that reference target.
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131298078.setOnClickListener(null);
    view2131298078 = null;
    view2131297830.setOnClickListener(null);
    view2131297830 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
  }
}
