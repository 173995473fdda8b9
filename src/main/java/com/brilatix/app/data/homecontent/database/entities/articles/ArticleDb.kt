package com.brilatix.app.data.homecontent.database.entities.articles

import com.brilatix.app.data.homecontent.database.entities.articles.offers.OfferDb

/**
 * The article rows that rules and claimers point at by uuid, and tracings by id: the stored offers.
 */
typealias ArticleDb = OfferDb
