package com.brilatix.app.data.homecontent.database.entities.articles

import com.brilatix.app.data.homecontent.database.entities.articles.offers.OfferDb

/**
 * The article rows that rules, claimers and tracings point at by uuid: the stored offers.
 */
typealias ArticleDb = OfferDb
