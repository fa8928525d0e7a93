/*
 * An activity whose creation only runs the inherited AppCompatActivity setup.
 */
package com.prilaTo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class Demo : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

}
