/*
 * Binding for the step-count screen. It looks up its three text views and the coins button once,
 * in the constructor, and exposes them as final fields. The layout has no variables, so the
 * binding hooks do nothing: setVariable rejects every id and nothing is ever pending.
 */
package com.prilaTo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prilaTo.R;

/** Written by hand for activity_step_count, as the data binding compiler would: the layout has no variables. */
public class ActivityStepCountBinding extends ViewDataBinding {

    public final TextView TVSTEPS;
    public final TextView TVCALORIES;
    public final TextView TVDISTANCE;
    public final Button btnCoins;

    public ActivityStepCountBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        TVSTEPS = root.findViewById(R.id.TV_STEPS);
        TVCALORIES = root.findViewById(R.id.TV_CALORIES);
        TVDISTANCE = root.findViewById(R.id.TV_DISTANCE);
        btnCoins = root.findViewById(R.id.btn_coins);
        // The tag is cleared once the views are found, then setRootTag stores this binding on the
        // root so later lookups from the view find it.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
