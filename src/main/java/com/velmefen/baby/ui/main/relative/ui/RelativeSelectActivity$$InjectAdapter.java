/*
 * Wires dependency injection for RelativeSelectActivity through Dagger's binding graph. attach
 * resolves the two bindings it needs from the Linker, and getDependencies reports them. get or
 * injectMembers then use them to fill an instance. The fields are set only in attach, so the
 * linker must call attach before any instance is provided or injected.
 */
package com.velmefen.baby.ui.main.relative.ui;

import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.relative.controller.RelativeManageController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * An {@code InjectAdapter} for {@link com.velmefen.baby.ui.main.relative.ui.RelativeSelectActivity}.
 */
public final class RelativeSelectActivity$$InjectAdapter extends Binding<RelativeSelectActivity>
        implements MembersInjector<RelativeSelectActivity>, Provider<RelativeSelectActivity> {
    private Binding<RelativeManageController> relativeCtrl;

    /**
     * Members binding of BabyActivity, so fields declared on the superclass are injected too.
     */
    private Binding<BabyActivity> supertype;

    public RelativeSelectActivity$$InjectAdapter() {
        // Passes a provider key and a members key for the class, and false for singleton, so each
        // get call builds a new instance.
        super("com.velmefen.baby.ui.main.relative.ui.RelativeSelectActivity", "members/com.velmefen.baby.ui.main.relative.ui.RelativeSelectActivity", false, RelativeSelectActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        relativeCtrl = (Binding<RelativeManageController>) linker.requestBinding("com.velmefen.baby.ui.main.relative.controller.RelativeManageController", RelativeSelectActivity.class, getClass().getClassLoader());
        supertype = (Binding<BabyActivity>) linker.requestBinding("members/com.velmefen.baby.ui.main.BabyActivity", RelativeSelectActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies for bindings/providers
     * according to their dependency graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into the members set because the activity is built with its no-arg constructor,
        // so construction itself needs nothing.
        injectMembersBindings.add(relativeCtrl);
        injectMembersBindings.add(supertype);
    }

    @Override
    public RelativeSelectActivity get() {
        RelativeSelectActivity result = new RelativeSelectActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RelativeSelectActivity object) {
        object.relativeCtrl = relativeCtrl.get();
        // Sets this class's own field first, then hands the superclass's fields to its members
        // binding.
        supertype.injectMembers(object);
    }

}
