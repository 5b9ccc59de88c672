/*
 * Shows a CountryListFragment in the setup-gateway layout's fragment_content container, replacing
 * it on every creation; the class is open so a tablet subclass can reuse it.
 */
package com.zenberel.comfocontrol.ui.zensadex

import android.os.Bundle

import app.zensadex.CountryListFragment
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.common.BaseActivity

open class ZensaDexActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setup_gateway)

        val zensaDexFragment = CountryListFragment()

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_content, zensaDexFragment)
                .commit()
    }
}
