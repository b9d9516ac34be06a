/*
 * Exposes the action button and item list of one layout as public final fields, and creates the
 * binding by inflating that layout through the data binding library. Callers hold this abstract
 * type, while inflateInternal returns the concrete subclass, which fills the fields through the
 * protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import res.LayoutIds;

public abstract class ButtonListBinding extends ViewDataBinding {
    public final MaterialButton actionButton;

    public final RecyclerView itemList;

    protected ButtonListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton actionButton, RecyclerView itemList, AppCompatTextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.itemList = itemList;
    }

    public static ButtonListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component. When attachToRoot is false, root only supplies
        // layout parameters and the returned view stays detached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ButtonListBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return (ButtonListBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.buttonListLayout, root, attachToRoot, component);
    }
}
