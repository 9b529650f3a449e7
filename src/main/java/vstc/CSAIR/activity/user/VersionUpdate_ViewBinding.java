/*
 * Looks up the three update views by id in the given root view and stores them in the target
 * activity's fields. unbind clears those fields and the target reference, and a second call to it
 * throws.
 */
package vstc.CSAIR.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vstc.CSAIR.client.R;

public class VersionUpdate_ViewBinding<T extends VersionUpdate> implements Unbinder {
  protected T target;

  @UiThread
  public VersionUpdate_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup fail, with the quoted field name in
    // the error message.
    target.versionUpdateTextVersion = Utils.findRequiredViewAsType(source, R.id.version_update_text_version, "field 'versionUpdateTextVersion'", TextView.class);
    target.versionUpdateTextContent = Utils.findRequiredViewAsType(source, R.id.version_update_text_content, "field 'versionUpdateTextContent'", TextView.class);
    target.versionUpdateBt = Utils.findRequiredViewAsType(source, R.id.version_update_bt, "field 'versionUpdateBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionUpdateTextVersion = null;
    target.versionUpdateTextContent = null;
    target.versionUpdateBt = null;

    this.target = null;
  }
}
