/*
 * Holds a survey question's type and id, and @Keep stops shrinkers removing them.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import androidx.annotation.Keep;

@Keep
class Question {
    String type;
    String questionId;

    public Question() {

    }
}
