/*
 * Lets every holder share one VocRepository.instance, creating it on the first construction and
 * reusing it afterwards.
 */
package com.pririmex.expsdk.voc.legacyvoc

internal class SharedRepositoryHolder {
    companion object {
        var instance: SharedRepositoryHolder? = null
    }

    val repository: VocRepository

    init {
        if (VocRepository.instance == null) {
            VocRepository.instance = VocRepository()
        }
        repository = VocRepository.instance!!
    }
}
