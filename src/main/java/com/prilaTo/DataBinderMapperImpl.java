/*
 * Maps a layout id and a root view to a binding for the one layout this module knows. Any other
 * id, or a root whose tag does not match, yields null. getLayoutId maps the tag string back to the
 * layout id and returns 0 when the tag is unknown.
 */
package com.prilaTo;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prilaTo.databinding.ActivityStepCountBinding;

/** Written by hand, as the data binding compiler would: maps activity_step_count to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String STEP_COUNT_TAG = "layout/activity_step_count_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Both the id and the root's tag must match; a root carrying any other tag gets null
        // rather than a binding built over the wrong views.
        if (layoutId == R.layout.activity_step_count && STEP_COUNT_TAG.equals(view.getTag())) {
            return new ActivityStepCountBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return STEP_COUNT_TAG.equals(tag) ? R.layout.activity_step_count : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
