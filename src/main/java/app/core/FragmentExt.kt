package app.core

import androidx.fragment.app.Fragment

/** Whether the fragment is attached and its activity alive, so it may still show things. */
val Fragment.isFragmentValid: Boolean
  get() = !FragmentUtils2.isFragmentInvalid(this)

/** The signed-in user's uid, null when nobody is signed in. */
fun UserManager.currentUserId(): String? = loginUidOf()
