/*
 * Injects the presenter field of ChatFragment for Dagger. injectMembers runs the base fragment
 * injector on the instance, then assigns mChatPresenter from the provider. create is a static
 * factory that does the same as the constructor.
 */
package com.velnebex.smart24.ui.fragment;

import android.view.View;

import com.velnebex.smart24.model.api.Message;
import com.velnebex.smart24.ui.presenter.ChatPresenter;
import com.velnebex.smart24.ui.presenter.view.ChatView;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector
    implements MembersInjector<ChatFragment>
{

    /**
     * Fills the members declared in the BaseLceFragment type that ChatFragment extends.
     */
    private final MembersInjector<BaseLceFragment<View, List<Message>, ChatView, ChatPresenter>> supertypeInjector;
    private final Provider<ChatPresenter> mChatPresenterProvider;

    public ChatFragment_MembersInjector(
        MembersInjector<BaseLceFragment<View, List<Message>, ChatView, ChatPresenter>> supertypeInjector,
        Provider<ChatPresenter> mChatPresenterProvider) {
        // Java assertions are checked only when they are enabled, so without them a null argument
        // is accepted here and fails later inside injectMembers.
        assert(supertypeInjector!= null);
        this.supertypeInjector = supertypeInjector;
        assert(mChatPresenterProvider!= null);
        this.mChatPresenterProvider = mChatPresenterProvider;
    }

    @Override
    public void injectMembers(ChatFragment instance) {
        // A null instance is rejected before any injector runs, so no partial injection happens.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members first, then the presenter, asked from the provider on every call.
        supertypeInjector.injectMembers(instance);
        // Assigned directly, so mChatPresenter must be visible to this package; whether get
        // returns a new or shared presenter depends on the provider's binding.
        instance.mChatPresenter = (mChatPresenterProvider.get());
    }

    public static MembersInjector<ChatFragment> create(MembersInjector<BaseLceFragment<View, List<Message>, ChatView, ChatPresenter>> supertypeInjector, Provider<ChatPresenter> mChatPresenterProvider) {
        return new ChatFragment_MembersInjector(supertypeInjector, mChatPresenterProvider);
    }

}
