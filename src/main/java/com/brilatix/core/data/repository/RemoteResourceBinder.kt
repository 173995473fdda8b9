/*
 * Marker type distinguishing remote sources from local ones in NetworkBoundResource.
 */
package com.brilatix.core.data.repository

interface RemoteResourceBinder<QueryType, ResultType> : ObservableResourceBinder<QueryType, ResultType>
