/*
 * Dagger component that fills the injected members of the home activity and of the screen
 * fragments listed below. It depends on ApplicationComponent for the Context and the event bus.
 * ActivityModule supplies the current activity, its fragment manager, preferences, a PrefManager
 * and a social network manager, and DataModule brings in the database and network objects. Each
 * component instance is tied to the one activity handed to its ActivityModule, so the objects it
 * provides refer to that activity.
 */
package com.velnebex.smart24.injection.components;

import com.velnebex.smart24.injection.modules.ActivityModule;
import com.velnebex.smart24.injection.modules.DataModule;
import com.velnebex.smart24.injection.scopes.ActivityScope;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.AboutProgramFragment;
import com.velnebex.smart24.ui.fragment.BackupFragment;
import com.velnebex.smart24.ui.fragment.BuyServiceFragment;
import com.velnebex.smart24.ui.fragment.ChatFragment;
import com.velnebex.smart24.ui.fragment.ClientServiceFragment;
import com.velnebex.smart24.ui.fragment.DevelopersFragment;
import com.velnebex.smart24.ui.fragment.EditUserFragment;
import com.velnebex.smart24.ui.fragment.ExpertFragment;
import com.velnebex.smart24.ui.fragment.ForgetPasswordFragment;
import com.velnebex.smart24.ui.fragment.HomeFragment;
import com.velnebex.smart24.ui.fragment.HowItWorkFragment;
import com.velnebex.smart24.ui.fragment.LoginFragment;
import com.velnebex.smart24.ui.fragment.NewsDetailedFragment;
import com.velnebex.smart24.ui.fragment.NewsFragment;
import com.velnebex.smart24.ui.fragment.NotificationFragment;
import com.velnebex.smart24.ui.fragment.PeriodBackupFragment;
import com.velnebex.smart24.ui.fragment.ProcessFragment;
import com.velnebex.smart24.ui.fragment.ProfileFragment;
import com.velnebex.smart24.ui.fragment.ProgramDetailedFragment;
import com.velnebex.smart24.ui.fragment.ProgramListFragment;
import com.velnebex.smart24.ui.fragment.RegistrationFragment;
import com.velnebex.smart24.ui.fragment.ServicesFragment;
import com.velnebex.smart24.ui.fragment.SipFragment;
import com.velnebex.smart24.ui.fragment.UtilityFragment;

import dagger.Component;

/**
 * ActivityScope makes scoped bindings, such as the social network manager, exist once per
 * component instance; unscoped bindings, such as the database manager or the HTTP client, are
 * built anew for each injection.
 */
@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class, DataModule.class})
public interface ActivityComponent {

    // Each inject method fills the @Inject members of exactly its parameter type and that type's
    // superclasses, so a new fragment class needs its own method here before its fields get
    // filled.
    void inject(HomeActivity homeActivity);

    void inject(NotificationFragment notificationFragment);

    void inject(SipFragment sipFragment);

    void inject(HomeFragment homeFragment);

    void inject(ProfileFragment profileFragment);

    void inject(ProgramListFragment programListFragment);

    void inject(BuyServiceFragment buyServiceFragment);

    void inject(HowItWorkFragment howItWorkFragment);

    void inject(AboutProgramFragment aboutProgramFragment);

    void inject(ProcessFragment processFragment);

    void inject(ChatFragment chatFragment);

    void inject(ClientServiceFragment clientServiceFragment);

    void inject(ServicesFragment servicesFragment);

    void inject(UtilityFragment utilityFragment);

    void inject(ExpertFragment expertFragment);

    void inject(ProgramDetailedFragment programDetailedFragment);

    void inject(BackupFragment backupFragment);

    void inject(PeriodBackupFragment periodBackupFragment);

    void inject(NewsFragment newsFragment);

    void inject(NewsDetailedFragment newsDetailedFragment);

    void inject(LoginFragment loginFragment);

    void inject(ForgetPasswordFragment forgetPasswordFragment);

    void inject(RegistrationFragment registrationFragment);

    void inject(DevelopersFragment developersFragment);

    void inject(EditUserFragment editUserFragment);

}
