package com.pririmex.expsdk.voc.legacyvoc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base VOC Activity
 *
 */

public abstract class VocBaseActivity extends AppCompatActivity {

}
