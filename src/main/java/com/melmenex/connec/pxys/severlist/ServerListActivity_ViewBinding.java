/*
 * Binds four views of a ServerListActivity layout to its fields by resource id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, so it
 * needs setContentView to have run. unbind works once: it drops the stored target before nulling
 * the fields, so a second call throws.
 */
package com.melmenex.connec.pxys.severlist;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class ServerListActivity_ViewBinding implements Unbinder {
  private ServerListActivity target;

  public ServerListActivity_ViewBinding(ServerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServerListActivity_ViewBinding(ServerListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not of the given class, so a broken layout fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ServerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.back = null;
    target.ivRefresh = null;
    target.refreshLayout = null;
  }
}
