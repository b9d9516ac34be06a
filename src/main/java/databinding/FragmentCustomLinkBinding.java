/*
 * View binding for fragment_custom_link: a LinearLayout root holding the add button, the link
 * input and its layout, the list of links and an included toolbar. The inflate methods inflate the
 * layout, optionally attach it and call bind. bind finds each view by id in order and stops at the
 * first missing one by throwing with its resource name. The toolbar include is bound through
 * LayoutToolbarBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import resources.R;

/**
 * The views of fragment_custom_link, resolved once.
 */
public final class FragmentCustomLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final LinearLayout layoutCustomLinks;

  @NonNull
  public final TextInputEditText linkInput;

  @NonNull
  public final TextInputLayout linkInputLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Reached only from bind, once all six views were found.
   */
  private FragmentCustomLinkBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton addButton, @NonNull LinearLayout layoutCustomLinks, @NonNull TextInputEditText linkInput, @NonNull TextInputLayout linkInputLayout, @NonNull RecyclerView recyclerView, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.layoutCustomLinks = layoutCustomLinks;
    this.linkInput = linkInput;
    this.linkInputLayout = linkInputLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomLinkBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens next, so a null
    // parent must come with attachToParent false.
    View root = inflater.inflate(R.layout.fragment_custom_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that rootView lacks.
   */
  @NonNull
  public static FragmentCustomLinkBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break out of this block, it names the view
    // that was not found.
    missingId: {
      id = R.id.add_button;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.layout_custom_links;
      LinearLayout layoutCustomLinks = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomLinks == null) {
        break missingId;
      }

      id = R.id.link_input;
      TextInputEditText linkInput = ViewBindings.findChildViewById(rootView, id);
      if (linkInput == null) {
        break missingId;
      }

      id = R.id.link_input_layout;
      TextInputLayout linkInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkInputLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar include is found as a plain View first, then wrapped by its own binding class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentCustomLinkBinding((LinearLayout) rootView, addButton, layoutCustomLinks, linkInput, linkInputLayout, recyclerView, binding_toolbar);
    }
    // Resolves the failing id to its resource name, so the NullPointerException message names the
    // view, for example one ending in id/link_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
