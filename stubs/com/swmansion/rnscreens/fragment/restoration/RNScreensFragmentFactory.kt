// Stand-in for react-native-screens' fragment factory: the library is served only as source for React
// Native's Gradle build. It creates fragments as androidx's FragmentFactory does.
package com.swmansion.rnscreens.fragment.restoration

import androidx.fragment.app.FragmentFactory

class RNScreensFragmentFactory : FragmentFactory()
