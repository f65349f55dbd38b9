/*
 * Binds the fragment_search_history layout: a clean TextView, a CardView, a LinearLayout named
 * llTab, two RecyclerViews and the tvHome, tvCompany and tvFavorites text views. The parent-taking
 * inflate lets the caller decide whether the root is added to that parent. Both overloads then
 * call bind, which finds the eight children in alphabetical id order and throws on the first one
 * missing. The constructor only stores the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valtelio.breakthrough.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout element must be a TextView or subclass; a Button qualifies
   * because it extends TextView.
   */
  @NonNull
  public final TextView btnClean;

  @NonNull
  public final CardView cvFrame;

  @NonNull
  public final LinearLayout llTab;

  /**
   * ryHistoryList and ryPoint are separate RecyclerViews with separate ids, and bind fails if
   * either is absent.
   */
  @NonNull
  public final RecyclerView ryHistoryList;

  @NonNull
  public final RecyclerView ryPoint;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvFavorites;

  @NonNull
  public final TextView tvHome;

  /**
   * Stores the nine views as given. Four arguments are TextViews and two are RecyclerViews, so
   * swapping same-typed arguments compiles but puts views in the wrong fields.
   */
  public SearchHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClean,
      @NonNull CardView cvFrame, @NonNull LinearLayout llTab,
      @NonNull RecyclerView ryHistoryList, @NonNull RecyclerView ryPoint,
      @NonNull TextView tvCompany, @NonNull TextView tvFavorites, @NonNull TextView tvHome) {
    this.rootView = rootView;
    this.btnClean = btnClean;
    this.cvFrame = cvFrame;
    this.llTab = llTab;
    this.ryHistoryList = ryHistoryList;
    this.ryPoint = ryPoint;
    this.tvCompany = tvCompany;
    this.tvFavorites = tvFavorites;
    this.tvHome = tvHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView below attaches once and throws
    // NullPointerException when attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // Ids are checked alphabetically from btnClean to tv_home; with ry_point and tv_home both
      // missing, ry_point is the one reported.
      id = R.id.btnClean;
      TextView btnClean = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnClean == null) {
        break missingId;
      }

      id = R.id.cv_frame;
      // cv_frame must be an androidx CardView or subclass; any other class fails this cast with
      // ClassCastException.
      CardView cvFrame = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvFrame == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ry_history_list;
      RecyclerView ryHistoryList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ryHistoryList == null) {
        break missingId;
      }

      id = R.id.ry_point;
      RecyclerView ryPoint = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ryPoint == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_favorites;
      TextView tvFavorites = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFavorites == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      // The LinearLayout root cast runs last, after all eight lookups succeeded.
      return new SearchHistoryBinding((LinearLayout) rootView, btnClean, cvFrame, llTab,
          ryHistoryList, ryPoint, tvCompany, tvFavorites, tvHome);
    }
    // The message uses the package:type/entry name, for example ending in id/ll_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
