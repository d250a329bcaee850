/*
 * Builds PregnancyHome2ToolImp objects for Dagger and fills their three Lazy manager and
 * controller fields. attach() must run first, because it looks up the three field bindings that
 * injectFields() later reads, and until then they are null. getDependencies() reports those
 * bindings. get() creates a fresh object through newInstance(), and injectMembers() fills an
 * object made elsewhere; both go through injectFields().
 */
package com.oblatia.pregnancy.tools.proxy;

import com.oblatia.pregnancy.tools.controller.AntenatalCareDetailController;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.tools.manager.ExpectantPackageManager;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PregnancyHome2ToolImp$$InjectAdapter extends Binding<PregnancyHome2ToolImp> implements MembersInjector<PregnancyHome2ToolImp>, Provider<PregnancyHome2ToolImp> {
    private Binding<Lazy<ExpectantPackageManager>> expectantPackageManager;
    private Binding<Lazy<AntenatalCareUserDataManager>> antenatalCareManager;
    private Binding<Lazy<AntenatalCareDetailController>> antenatalCareDetailController;

    @Override
    public PregnancyHome2ToolImp get() {
        return newInstance();
    }

    @Override
    public void injectMembers(PregnancyHome2ToolImp object) {
        injectFields(object);
    }

    public PregnancyHome2ToolImp$$InjectAdapter() {
        // The first key is used for providing instances and the second, with the members/ prefix,
        // for field injection. false marks the binding as not a singleton, which matches get()
        // building a new object on every call.
        super("com.oblatia.pregnancy.tools.proxy.PregnancyHome2ToolImp", "members/com.oblatia.pregnancy.tools.proxy.PregnancyHome2ToolImp", false, PregnancyHome2ToolImp.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key names a Lazy of the target type, so the linker supplies a wrapper rather than
        // the manager itself. The class is passed as the requester, and its class loader resolves
        // the type.
        expectantPackageManager = (Binding<Lazy<ExpectantPackageManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.ExpectantPackageManager>", PregnancyHome2ToolImp.class, getClass().getClassLoader());
        antenatalCareManager = (Binding<Lazy<AntenatalCareUserDataManager>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager>", PregnancyHome2ToolImp.class, getClass().getClassLoader());
        antenatalCareDetailController = (Binding<Lazy<AntenatalCareDetailController>>) linker.requestBinding("dagger.Lazy<com.oblatia.pregnancy.tools.controller.AntenatalCareDetailController>", PregnancyHome2ToolImp.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are field dependencies, so only injectMembersBindings is filled. getBindings
        // stays untouched because the no-argument constructor needs nothing.
        injectMembersBindings.add(expectantPackageManager);
        injectMembersBindings.add(antenatalCareManager);
        injectMembersBindings.add(antenatalCareDetailController);
    }

    public PregnancyHome2ToolImp newInstance() {
        PregnancyHome2ToolImp result = new PregnancyHome2ToolImp();
        injectFields(result);
        return result;
    }

    public void injectFields(PregnancyHome2ToolImp object) {
        // Each assignment stores a Lazy wrapper, so no manager or controller is created until the
        // tool object calls get() on it.
        object.expectantPackageManager = expectantPackageManager.get();
        object.antenatalCareManager = antenatalCareManager.get();
        object.antenatalCareDetailController = antenatalCareDetailController.get();
    }
}
