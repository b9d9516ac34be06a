/*
 * Abstract data binding for a row made of one RadioButton showing a MovieItemLink. A subclass
 * implements setItem, storing the link in the protected item field that its executeBindings reads.
 * The static inflate methods go through ViewDataBinding.inflateInternal and cast its result to
 * this type; the three-argument one uses DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import movie.model.MovieItemLink;

import res.BR;

/**
 * A data-binding base for one option row: a radio button showing a play link.
 */
public abstract class OptionItemBinding extends ViewDataBinding {
    public final RadioButton radioButton;

    /**
     * Null until setItem runs; getItem returns it as stored.
     */
    protected MovieItemLink item;

    protected OptionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioButton radioButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
    }

    public abstract void setItem(MovieItemLink item);

    public MovieItemLink getItem() {
        return item;
    }

    public static OptionItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OptionItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return (OptionItemBinding) ViewDataBinding.inflateInternal(inflater, BR.select_movie_recycle_view_item, root, attachToRoot, component);
    }
}
