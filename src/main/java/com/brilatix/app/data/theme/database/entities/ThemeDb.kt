package com.brilatix.app.data.theme.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.theme.entities.Theme
import com.brilatix.entities.theme.ThemeEntity

/**
 * One row per saved theme, looked up by buildingUuid; id is the theme_id key, stored as given.
 */
@Entity(tableName = "theme")
class ThemeDb(
    @PrimaryKey @ColumnInfo(name = "theme_id") val id: Long,
    val name: String?,
    val description: String?,
    @ColumnInfo(name = "header_image_url") val headerImageUrl: String?,
    @ColumnInfo(name = "header_image_url_white") val headerImageUrlWhite: String?,
    @ColumnInfo(name = "portfolio_logo_url") val portfolioLogoUrl: String?,
    @ColumnInfo(name = "building_logo_url") val buildingLogoUrl: String?,
    @ColumnInfo(name = "loading_image_url") val loadingImageUrl: String?,
    @ColumnInfo(name = "primary_color") val primaryColor: String?,
    @ColumnInfo(name = "secondary_color") val secondaryColor: String?,
    @ColumnInfo(name = "accent_color") val accentColor: String?,
    @ColumnInfo(name = "gradient_1") val gradient1: String?,
    @ColumnInfo(name = "gradient_2") val gradient2: String?,
    @ColumnInfo(name = "display_building_image") val displayBuildingImage: Boolean?,
    @ColumnInfo(name = "display_logo_for_title") val displayLogoForTitle: Boolean?,
    @ColumnInfo(name = "display_portfolio_logo") val displayPortfolioLogo: Boolean?,
    @ColumnInfo(name = "icon_color") val iconColor: String?,
    @ColumnInfo(name = "utility_buttons_location") val utilityButtonsLocation: String?,
    @ColumnInfo(name = "template_name") val templateName: String?,
    @ColumnInfo(name = "home_header_image_url") val homeHeaderImageUrl: String?,
    @ColumnInfo(name = "header_title") val headerTitle: String?,
    @ColumnInfo(name = "header_title_position") val headerTitlePosition: String?,
    @ColumnInfo(name = "app_icon_android") val appIconAndroid: String?,
    @ColumnInfo(name = "app_icon_ios") val appIconIos: String?,
    @ColumnInfo(name = "created_at") val createdAt: String?,
    @ColumnInfo(name = "updated_at") val updatedAt: String?,
    @ColumnInfo(name = "deleted_at") val deletedAt: String?,
    @ColumnInfo(name = "building_uuid") val buildingUuid: String = ""
) {
    /**
     * Ignored by Room; takes the id from the theme's themeId, so each saved theme keeps its own
     * row. An omitted buildingUuid is stored as an empty string.
     */
    @Ignore
    constructor(theme: Theme, buildingUuid: String = "") : this(
        id = theme.themeId,
        name = theme.name,
        description = theme.description,
        headerImageUrl = theme.headerImageUrl,
        headerImageUrlWhite = theme.headerImageUrlWhite,
        portfolioLogoUrl = theme.portfolioLogoUrl,
        buildingLogoUrl = theme.buildingLogoUrl,
        loadingImageUrl = theme.loadingImageUrl,
        primaryColor = theme.primaryColor,
        secondaryColor = theme.secondaryColor,
        accentColor = theme.accentColor,
        gradient1 = theme.gradient1,
        gradient2 = theme.gradient2,
        displayBuildingImage = theme.displayBuildingImage,
        displayLogoForTitle = theme.displayLogoForTitle,
        displayPortfolioLogo = theme.displayPortfolioLogo,
        iconColor = theme.iconColor,
        utilityButtonsLocation = theme.utilityButtonsLocation,
        templateName = theme.templateName,
        homeHeaderImageUrl = theme.homeHeaderImageUrl,
        headerTitle = theme.headerTitle,
        headerTitlePosition = theme.headerTitlePosition,
        appIconAndroid = theme.appIconAndroid,
        appIconIos = theme.appIconIos,
        createdAt = theme.createdAt,
        updatedAt = theme.updatedAt,
        deletedAt = theme.deletedAt,
        buildingUuid = buildingUuid,
    )

    // Rebuilds the data-layer Theme. id moves back into themeId, and every other column is copied
    // under the same name, including buildingUuid, which is the empty string for rows saved
    // without one. The trailing positional null fills the Theme parameter that follows
    // buildingUuid. Kotlin accepts a positional argument after named ones only because each named
    // argument sits in its declared position, so reordering the arguments above breaks
    // compilation. The row never stores that last parameter, so it always comes back null.
    fun toDataEntity(): Theme = Theme(
        themeId = id,
        name = name,
        description = description,
        headerImageUrl = headerImageUrl,
        headerImageUrlWhite = headerImageUrlWhite,
        portfolioLogoUrl = portfolioLogoUrl,
        buildingLogoUrl = buildingLogoUrl,
        loadingImageUrl = loadingImageUrl,
        primaryColor = primaryColor,
        secondaryColor = secondaryColor,
        accentColor = accentColor,
        gradient1 = gradient1,
        gradient2 = gradient2,
        displayBuildingImage = displayBuildingImage,
        displayLogoForTitle = displayLogoForTitle,
        displayPortfolioLogo = displayPortfolioLogo,
        iconColor = iconColor,
        utilityButtonsLocation = utilityButtonsLocation,
        templateName = templateName,
        homeHeaderImageUrl = homeHeaderImageUrl,
        headerTitle = headerTitle,
        headerTitlePosition = headerTitlePosition,
        appIconAndroid = appIconAndroid,
        appIconIos = appIconIos,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        buildingUuid = buildingUuid,
        null
    )

    // Builds the domain ThemeEntity straight from the row, without going through Theme. id is
    // passed as id rather than themeId, and the other columns keep their names. As in
    // toDataEntity, the trailing null is positional and fills the ThemeEntity parameter after
    // buildingUuid, so the named arguments must stay in declared order. Colour strings and display
    // flags pass through unchanged, and a null stored in the row reaches the domain entity as
    // null.
    fun toDomainEntity(): ThemeEntity = ThemeEntity(
        id = id,
        name = name,
        description = description,
        headerImageUrl = headerImageUrl,
        headerImageUrlWhite = headerImageUrlWhite,
        portfolioLogoUrl = portfolioLogoUrl,
        buildingLogoUrl = buildingLogoUrl,
        loadingImageUrl = loadingImageUrl,
        primaryColor = primaryColor,
        secondaryColor = secondaryColor,
        accentColor = accentColor,
        gradient1 = gradient1,
        gradient2 = gradient2,
        displayBuildingImage = displayBuildingImage,
        displayLogoForTitle = displayLogoForTitle,
        displayPortfolioLogo = displayPortfolioLogo,
        iconColor = iconColor,
        utilityButtonsLocation = utilityButtonsLocation,
        templateName = templateName,
        homeHeaderImageUrl = homeHeaderImageUrl,
        headerTitle = headerTitle,
        headerTitlePosition = headerTitlePosition,
        appIconAndroid = appIconAndroid,
        appIconIos = appIconIos,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        buildingUuid = buildingUuid,
        null
    )
}
