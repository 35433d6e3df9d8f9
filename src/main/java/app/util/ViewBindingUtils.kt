/*
 * Static wrappers callable from Java for finding a child view by id, getting a fragment's
 * NavController and obtaining a Koin-built view model.
 */
package app.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import kotlin.reflect.KClass

object ViewBindingUtils {

    @JvmStatic
    fun <T : View> findChildViewById(id: Int, view: View): T? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun controllerOf(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    /**
     * The view model is kept in the owner's ViewModelStore, so the same owner gets the same
     * instance; a new one is built by Koin's factory from the global root scope, that is, from the
     * definitions started in App.
     */
    @JvmStatic
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> getViewModel(fragment: Fragment, kclass: KClass<T>, owner: () -> ViewModelOwner): T =
        ViewModelProvider(
            owner().storeOwner,
            getViewModelFactory(owner, kclass, null, null, null, GlobalContext.get().scopeRegistry.rootScope)
        )[kclass.java]
}
