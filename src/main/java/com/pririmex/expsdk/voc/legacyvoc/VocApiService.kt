package com.pririmex.expsdk.voc.legacyvoc

import network.ApiClient

/**
 * The server API of one project's surveys.
 */
class VocApiService(val apiClient: ApiClient?)
