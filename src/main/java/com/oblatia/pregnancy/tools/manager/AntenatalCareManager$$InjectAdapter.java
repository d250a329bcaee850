/*
 * Lets Dagger create and inject AntenatalCareManager. The linker calls attach first, which
 * resolves the members-injection binding of PregnancyToolBaseManager. getDependencies reports that
 * binding to the graph. get builds the manager with its no-argument constructor and passes it to
 * injectMembers, which hands the object to the base-class binding.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * 使用dagger,返回管理随孕期产检数据获取的类
 */
public final class AntenatalCareManager$$InjectAdapter extends Binding<AntenatalCareManager> implements MembersInjector<AntenatalCareManager>, Provider<AntenatalCareManager> {
    private Binding<PregnancyToolBaseManager> baseManagerBinding;

    public AntenatalCareManager$$InjectAdapter() {
        // The false flag marks the binding as non-singleton, so each get call returns a new
        // manager.
        super("com.oblatia.pregnancy.tools.manager.AntenatalCareManager", "members/com.oblatia.pregnancy.tools.manager.AntenatalCareManager", false, AntenatalCareManager.class);
    }

    @Override
    public void attach(Linker linker) {
        // The "members/" key asks for the binding that fills fields of the base class rather than
        // one that constructs it; attach must run before get or injectMembers, which use this
        // field.
        baseManagerBinding = (Binding<PregnancyToolBaseManager>) linker.requestBinding("members/com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager", AntenatalCareManager.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(baseManagerBinding);
    }

    @Override
    public AntenatalCareManager get() {
        AntenatalCareManager result = new AntenatalCareManager();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AntenatalCareManager object) {
        baseManagerBinding.injectMembers(object);
    }

}
