package app.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.reflect.KClass

object ViewBindingUtils {

    @JvmStatic
    fun <T : View> findChildViewById(id: Int, view: View): T? = ViewBindings.findChildViewById(view, id)

    @JvmStatic
    fun controllerOf(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun <T : ViewModel> getViewModel(fragment: Fragment, kclass: KClass<T>, owner: () -> ViewModelOwner): T =
        fragment.getViewModel(owner = owner, clazz = kclass)
}
