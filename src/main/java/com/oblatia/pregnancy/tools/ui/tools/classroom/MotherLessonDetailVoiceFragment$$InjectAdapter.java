/*
 * Supplies and fills MotherLessonDetailVoiceFragment for Dagger's runtime graph. attach resolves
 * two bindings through the Linker, and getDependencies reports them. get or injectMembers then set
 * the fragment's controller field and pass the object on to the base fragment's members binding.
 * attach has to run before any injection, because both binding fields start out null.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MotherLessonDetailVoiceFragment$$InjectAdapter extends Binding<MotherLessonDetailVoiceFragment> implements MembersInjector<MotherLessonDetailVoiceFragment>, Provider<MotherLessonDetailVoiceFragment> {
    private Binding<MotherClassRoomDetailController> controller;
    private Binding<PregnancyToolsBaseFragment> supertype;

    public MotherLessonDetailVoiceFragment$$InjectAdapter() {
        // The plain key serves provision through get, and the "members/" key serves injection into
        // an existing fragment; false means the binding is not a singleton, so each get builds a
        // new fragment.
        super("com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVoiceFragment", "members/com.oblatia.pregnancy.tools.ui.tools.classroom.MotherLessonDetailVoiceFragment", false, MotherLessonDetailVoiceFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.controller = (Binding<MotherClassRoomDetailController>) linker.requestBinding("com.oblatia.pregnancy.tools.controller.classroom.MotherClassRoomDetailController", MotherLessonDetailVoiceFragment.class, getClass().getClassLoader());
        // The "members/" key asks for the base fragment's field-injection binding, so inherited
        // @Inject fields are filled there rather than in this adapter.
        this.supertype = (Binding<PregnancyToolsBaseFragment>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment", MotherLessonDetailVoiceFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are listed as member-injection dependencies because they are used only while
        // filling fields, never to construct the fragment.
        injectMembersBindings.add(this.controller);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public MotherLessonDetailVoiceFragment get() {
        MotherLessonDetailVoiceFragment result = new MotherLessonDetailVoiceFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MotherLessonDetailVoiceFragment object) {
        object.controller = this.controller.get();
        // Base-class fields are injected after this class's own controller field.
        this.supertype.injectMembers(object);
    }
}
