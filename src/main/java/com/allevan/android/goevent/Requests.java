/*
 * Holds the SQL text the app runs on its SQLite database as public string constants, grouped by
 * screen: directory lists, detail pages, what's on, discover, search, home menu, reminders,
 * timeline, maps and fan journey. Most strings are java.util.Formatter patterns. In them, %1$d,
 * %2$s and similar take positional arguments, and %% becomes one literal percent sign.
 * ##TAG_FILTER## and ##SORT_ORDER## are left alone by Formatter and must be replaced with SQL text
 * before a query can run. Short fragments (sort orders, filters, WHERE and LIMIT clauses) are
 * shaped to fill those slots in the larger queries.
 */
package com.allevan.android.goevent;

/**
 * Database requests
 */
public final class Requests {
	
	
	/**
	 * Value to pass for an optional clause argument when no extra condition or limit is wanted,
	 * such as the %3$s of VENUES_LIST, the %1$s of SHOWS_LIST or the %2$s of WHATSON. Passing it
	 * keeps the argument positions the pattern expects, so Formatter still finds every numbered
	 * argument it refers to and does not throw MissingFormatArgumentException.
	 */
	public static final String NO_EXPRESSION                                                    = "";
	
            
    /*
     *
     * Directory
     * 
     */
    // VENUES
    public static final String VENUES_LIST_WHERE_COORDINATES_NOT_NULL                           = "WHERE Venues.gps_latitude IS NOT NULL AND Venues.gps_longitude IS NOT NULL";
	/**
	 * Venue directory list. Only the third Formatter argument is read: %3$s lands right after FROM
	 * Venues, so it takes either a clause that begins with WHERE, such as the coordinates clause
	 * just above, or NO_EXPRESSION. Three arguments must still be passed, or Formatter throws
	 * MissingFormatArgumentException. NbObjects counts the Shows rows whose venue_id is this
	 * venue's _id. DetailViewType is 0 when any of link1, link2, description or photo_suffix is
	 * set, and 1 when all four are NULL. ##TAG_FILTER## follows the %3$s clause, and
	 * ##SORT_ORDER## supplies the whole ORDER BY list.
	 */
	public static final String VENUES_LIST                                                      = "SELECT Venues._id                 AS Id, " +
																							          "Venues.title             AS Title, " +
																							          "Venues.subtitle         AS Subtitle, " +
																							          "Venues.photo_suffix AS PhotoSuffix, " +
																							          "Venues.gps_latitude     AS Latitude, " +
																							          "Venues.gps_longitude    AS Longitude, " +
																							          "Venues.pin_image     AS PinImage, " +
																							   		  "Venues.pin_color     AS PinColor, " +
																							          "Venues.is_rateable AS Rateable, " +
																							          "CASE WHEN LOWER(Venues.title) LIKE 'the %%' THEN REPLACE(LOWER(Venues.title), 'the ', '') ELSE LOWER(Venues.title) END AS TitleOrder, " +
																							          "(SELECT COUNT(Shows._id) FROM Shows WHERE Venues._id = Shows.venue_id) AS NbObjects, " +
																							          "0    AS VenueDistance, " +
																							          "Venues.tags AS Tags, " +
																			                          "CASE WHEN Venues.link1 IS NOT NULL OR Venues.link2 IS NOT NULL OR Venues.description IS NOT NULL OR Venues.photo_suffix IS NOT NULL THEN 0 ELSE 1 END AS DetailViewType " +
																							   		  "FROM Venues %3$s ##TAG_FILTER## ORDER BY ##SORT_ORDER##";
    
    /**
     * Returns the distinct tag ids carried by a chosen set of venues. The derived table picks the
     * distinct venue ids found in VenuesTags, joined to Venues so that the %1$s clause (a WHERE
     * clause or NO_EXPRESSION) can test Venues columns. The outer query then reads every tag row
     * of those venues, and %2$s adds further conditions after the join test. Venues with no
     * VenuesTags row drop out at the inner step, and with an empty VenuesTags table the result is
     * empty.
     */
    public static final String VENUES_TAGS_LIST                                                 = "SELECT DISTINCT VenuesTags.tag_id " +
    																							   "FROM VenuesTags," +
    																							   		"( SELECT DISTINCT VenuesTags.object_id AS _id " +
    																							   		  "FROM VenuesTags " +
    																							   		  "LEFT JOIN Venues ON  Venues._id = VenuesTags.object_id " +
    																							   		  "%1$s " +
    																							   		")" +
    																							   		" AS Venues " +
    																							   	"WHERE VenuesTags.object_id = Venues._id " +
    																							   	"%2$s";
    
    /**
     * ORDER BY text for the ##SORT_ORDER## slot of VENUES_LIST. That query sets VenueDistance to
     * the constant 0 in each row, so inside SQL every row ties on this key and SQLite decides the
     * order of the tied rows.
     */
    public static final String VENUES_LIST_SORT_ORDER_DISTANCE                                  = "VenueDistance";
    
    /**
     * Venue pins for a map. %3$s sits inside IN ( ), so it takes a comma-separated list of venue
     * ids such as 3,8,12; SQLite accepts an empty list, which then matches no rows. As with
     * VENUES_LIST, three Formatter arguments are needed even though the first two are not read.
     * ##TAG_FILTER## follows the IN test, so its text extends the WHERE condition. DetailViewType
     * has three outcomes here: 0 if a photo suffix, description or either of the first two links
     * is present; otherwise 1 if can_associate_shows is 1; otherwise -1. Landmark is the constant
     * 1.
     */
    public static final String MAPS_LIST_VENUES                                                 = "SELECT Venues._id              AS Id, " +
    																							          "Venues.title            AS Title, " +
    																							          "Venues.subtitle         AS Subtitle, " +
    																							          "Venues.description      AS Description, " +
    																							          "Venues.sort_order       AS SortOrder, " +
    																							          "Venues.photo_suffix     AS PhotoSuffix, " +
    																							          "Venues.gps_latitude     AS Latitude, " +
    																							          "Venues.gps_longitude    AS Longitude, " +
    																							          "0            AS VenueDistance, " +
    																							          "Venues.tags AS Tags, " +
    																							           "1 AS Landmark, " +
														            									   "Venues.pin_image AS PinImage, " +          
														            									   "Venues.pin_color AS PinColor, " +
														            									   "Venues.is_rateable AS Rateable, " +
														            									"CASE WHEN Venues.photo_suffix IS NOT NULL OR Venues.description IS NOT NULL OR Venues.link1 IS NOT NULL OR Venues.link2 IS NOT NULL THEN 0 ELSE CASE WHEN Venues.can_associate_shows = 1 THEN 1 ELSE -1 END END AS DetailViewType " +
    																							    "FROM Venues " + 
    																							     "WHERE Venues._id IN (%3$s) ##TAG_FILTER##";
    
    /**
     * Map counterpart of VENUES_TAGS_LIST. It returns the distinct tag ids of venues that pass the
     * %1$s clause, limited by %2$s to a comma-separated list of venue ids, with %3$s appended for
     * further conditions. For example, with ids 3,8, and VenuesTags linking venue 3 to tags 1 and
     * 5 and venue 8 to tag 5, the result is tag ids 1 and 5, each once thanks to DISTINCT.
     */
    public static final String MAPS_TAGS_LIST                                                   = "SELECT DISTINCT VenuesTags.tag_id " +
    																							   "FROM VenuesTags, " +
    																							   		"(SELECT DISTINCT VenuesTags.object_id AS _id " +
    																							   		 "FROM VenuesTags " +
    																							   		 "LEFT JOIN Venues ON  Venues._id = VenuesTags.object_id " +
    																							   		 "%1$s" + 
    																							   		")" + 
    																							   		" AS Venues " +
    																							  "WHERE VenuesTags.object_id IN (%2$s) AND VenuesTags.object_id = Venues._id %3$s";
    
    /**
     * Id, title and coordinates of each venue that has both a latitude and a longitude; a row with
     * either value NULL is skipped. The text holds no Formatter specifiers and no percent signs,
     * so it reads the same whether or not it goes through String.format.
     */
    public static final String USER_METRICS_VENUES_LIST                                         = "SELECT Venues._id              AS Id, " +
    																							         "Venues.title            AS Title, " +
    																							         "Venues.gps_latitude     AS Latitude, " +
    																							         "Venues.gps_longitude    AS Longitude " +
    																							  	 "FROM Venues " +
    																							  	 "WHERE Venues.gps_latitude IS NOT NULL AND Venues.gps_longitude IS NOT NULL";
    
    /**
     * Full record of one venue for its detail page. %1$d must receive an integral value such as an
     * Integer or Long; a String there makes Formatter throw IllegalFormatConversionException. The
     * match is on _id, so an unknown id yields an empty result rather than an error. Title and
     * subtitle are selected twice, as Title/Subtitle and as VenueTitle/VenueSubtitle, so code
     * reading either pair of aliases gets the same values. TagType is the constant 4, the same
     * value DISCOVER_VENUE gives its rows.
     */
    public static final String VENUE_COMPLEX_GENERAL                                            = "SELECT Venues._id             AS Id, " +
																						           		  "Venues.title            AS Title, " +
																						           		  "Venues.subtitle        AS Subtitle, " +
																						           		  "Venues.photo_credit    AS PhotoCredit, " +
																						           		  "Venues.photo_credit2    AS PhotoCredit2, " +
																						           		  "Venues.photo_suffix   AS PhotoSuffix, " +
																						           		  "Venues.photo_suffix2  AS PhotoSuffix2, " +
																						           		  "Venues.gps_latitude    AS Latitude, " +
																						           		  "Venues.gps_longitude   AS Longitude, " +
																						           		  "Venues.title            AS VenueTitle, " +
																						           		  "Venues.subtitle        AS VenueSubtitle, " +
																						           		  "Venues.description        AS Description, " +
																						           		  "Venues.link1            AS Link1, " +
																						           		  "Venues.link2            AS Link2, " +
																						           		  "Venues.link3            AS Link3, " +
																						           		  "Venues.link4            AS Link4, " +
																						           		  "Venues.link5            AS Link5, " +
																						           		  "Venues.link6            AS Link6, " +
																						           		  "Venues.generic1       AS Generic1, " + 
																						           		  "Venues.generic2       AS Generic2, " +
																						           		  "Venues.generic3       AS Generic3, " +
																						           		  "Venues.generic4       AS Generic4, " +
																						           		  "Venues.generic5       AS Generic5, " +
																						           		  "Venues.generic6       AS Generic6, " +
																						           		  "Venues.tags         AS Tags, " +
																						           		  "Venues.pin_image     AS PinImage, " +
																						           		  "Venues.pin_color     AS PinColor, " +
																						           		  "Venues.is_rateable   AS Rateable, " +
																						           		  "4                   AS TagType " +
																						           		  "FROM Venues " +
																						           		  "WHERE Venues._id = %1$d";
    
    /**
     * Shows held at one venue (%1$d, an integer), read from ShowsExtended joined to the venue row,
     * with ##TAG_FILTER## appended after the join test. NbObjects is a correlated count over Shows
     * for this venue, so every row of one result carries the same number, for example 6 for a
     * venue with six shows. After formatting, 'the %%' becomes the LIKE pattern 'the %', so
     * TitleOrder turns 'The Cure' into 'cure' for sorting. Rows are ordered by ref_date,
     * date_start, time_start and time_end, and the title only breaks ties.
     */
    public static final String VENUE_SCHEDULE                                                   = "SELECT ShowsExtended.object_type                       AS ObjectType, " +
        																					          "ShowsExtended.object_id                         AS ObjectId, " +
        																					          "ShowsExtended.object_title                             AS Title, " +
        																					          "ShowsExtended.object_subtitle                          AS Subtitle, " +
        																					          "ShowsExtended.object_photo_suffix AS PhotoSuffix, " +
        																					          "Venues.title                            AS VenueTitle, " +
        																					          "Venues.subtitle                         AS VenueSubtitle, " +
        																					          "Venues.gps_latitude                     AS Latitude, " +
        																					          "Venues.gps_longitude                    AS Longitude, " +
        																					          "Venues.pin_image                        AS PinImage, " +
        																					          "Venues.pin_color                        AS PinColor, " +
        																					          "Venues.is_rateable                      AS Rateable, " +
        																					          "ShowsExtended._id                               AS Id, " +
        																					          "ShowsExtended.ref_date                          AS ShowDateStart, " +
        																					          "ShowsExtended.time_start                        AS ShowTimeStart, " +
        																					          "ShowsExtended.date_end                          AS ShowDateEnd, " +
        																					          "ShowsExtended.time_end                          AS ShowTimeEnd, " +
        																					          "ShowsExtended.tags                              AS Tags, " +
        																					          "1                                               AS TagType, " +
        																					          "(SELECT COUNT(Shows._id) FROM Shows WHERE Venues._id = Shows.venue_id) AS NbObjects, " +
        																					          "CASE WHEN LOWER(ShowsExtended.object_title) LIKE 'the %%' THEN REPLACE(LOWER(ShowsExtended.object_title), 'the ', '') ELSE LOWER(ShowsExtended.object_title) END AS TitleOrder " + 
        																					          "FROM Venues, ShowsExtended " +
        																					          "WHERE Venues._id = %1$d " +
        																					          "AND ShowsExtended.venue_id = Venues._id " +
        																					          "##TAG_FILTER## " +
        																					          "ORDER BY ShowsExtended.ref_date, ShowsExtended.date_start, ShowsExtended.time_start, ShowsExtended.time_end, TitleOrder COLLATE LOCALIZED ASC";
    
    
    
    
    // ARTISTS
    public static final String ARTISTS_LIST                                                     = "SELECT Artists._id AS Id, " +
    																							         "Artists.title AS Title, " +
    																							         "Artists.subtitle AS Subtitle, " +
    																							         "2 AS ObjectType, " +
    																							         "Artists.photo_suffix AS PhotoSuffix, " +
    																							         "Artists.sort_order AS SortOrder, " +
    																							         "Artists.tags AS Tags, " +
    																							         "CASE WHEN LOWER(Artists.title) LIKE 'the %%' THEN REPLACE(LOWER(Artists.title), 'the ', '') ELSE LOWER(Artists.title) END AS TitleOrder " +
    																							  "FROM Artists ##TAG_FILTER## ORDER BY ##SORT_ORDER##";
    
    /**
     * Distinct tag ids used by a chosen set of artists, the tag-list companion of ARTISTS_LIST
     * just above; that list exposes SortOrder and TitleOrder, and its rows carry ObjectType 2.
     * Unlike the venue version, the derived table reads ArtistsTags alone, so the %1$s clause can
     * only refer to ArtistsTags columns. The alias Artists names that derived table, not the
     * Artists table. %2$s is appended after the join test, so when not empty it has to start with
     * a connector such as AND.
     */
    public static final String ARTISTS_TAGS_LIST                                                = "SELECT DISTINCT ArtistsTags.tag_id " +
    																							   "FROM ArtistsTags, " +
    																							   		"(SELECT DISTINCT ArtistsTags.object_id AS _id " +
    																							   		 "FROM ArtistsTags " +
    																							   		 "%1$s" +
    																							   		")" + 
    																							   		" AS Artists " +
    																							   "WHERE ArtistsTags.object_id = Artists._id %2$s";
    
    /**
     * Up to 50 artist titles in random order. ORDER BY RANDOM() draws a new order on each
     * execution, and with fewer than 50 artists every title is returned. No format arguments are
     * involved.
     */
    public static final String ARTISTS_NAMES                                                    = "SELECT Artists.title AS Title FROM Artists ORDER BY RANDOM() LIMIT 50";
    
    
    
    // Artists complex
    public static final String ARTIST_COMPLEX_GENERAL                                           = "SELECT Artists._id            AS Id, " +
    																							          "Artists.title           AS Title, " +
    																							          "Artists.subtitle       AS Subtitle, " +
    																							   		  "Artists.photo_credit   AS PhotoCredit, " +
    																							   		  "Artists.photo_credit2  AS PhotoCredit2, " +
    																							   		  "Artists.photo_suffix   AS PhotoSuffix, " +
    																							   		  "Artists.photo_suffix2  AS PhotoSuffix2, " +
																							          "Artists.description     AS Description, " +
																							          "Artists.country         AS ArtistCountry, " +
																							          "Artists.style           AS ArtistStyle, " +
																							          "Artists.link1             AS Link1, " +
																							          "Artists.link2             AS Link2, " +
																							          "Artists.link3             AS Link3, " +
																							          "Artists.link4             AS Link4, " +
																							          "Artists.link5             AS Link5, " +
																							          "Artists.link6             AS Link6, " +
																							          "Artists.generic1       AS Generic1, " +
																							          "Artists.generic2       AS Generic2, " +
																							          "Artists.generic3       AS Generic3, " +
																							          "Artists.generic4       AS Generic4, " +
																							          "Artists.generic5       AS Generic5, " +
																							          "Artists.generic6       AS Generic6, " +
																							          "Artists.tags         AS Tags " +
																							   "FROM Artists " +
																							   "WHERE Artists._id = %1$d";
    
    // Events complex
    public static final String EVENT_COMPLEX_GENERAL                                            = "SELECT Events._id             AS Id, " +
																							                "Events.title            AS Title, " +
																							                "Events.subtitle        AS Subtitle, " +
																							                "Events.photo_credit    AS PhotoCredit, " +
																							                "Events.photo_credit2    AS PhotoCredit2, " +
																							                "Events.photo_suffix   AS PhotoSuffix, " +
																							                "Events.photo_suffix2  AS PhotoSuffix2, " +
																							                "Events.description        AS Description, " +
																							                "Events.link1            AS Link1, " +
																			                                "Events.link2            AS Link2, " +
																			                                "Events.link3            AS Link3, " +
																			                                "Events.link4            AS Link4, " +
																			                                "Events.link5            AS Link5, " +
																			                                "Events.link6            AS Link6, " +
			                                                     						                    "Events.generic1        AS Generic1, " +
			                                                     						                    "Events.generic2        AS Generic2, " +
			                                                     						                    "Events.generic3        AS Generic3, " +
			                                                     						                    "Events.generic4        AS Generic4, " +
			                                                     						                    "Events.generic5        AS Generic5, " +
			                                                     						                    "Events.generic6        AS Generic6, " +
			                                                     						                    "Events.tags         AS Tags " +
			                                                     						                    "FROM Events " +
			                                                     						                    "WHERE Events._id = %1$d";
    
    /**
     * Artists performing in the shows of one event: %1$d is matched against Shows.object_id, then
     * Performances links each show to its artists. DISTINCT applies to the whole selected row, so
     * one artist with two performances at different times gives two rows. Artists with a
     * sort_order come first, because 'sort_order IS NULL' is 0 for them and 1 otherwise: sort
     * orders 2, NULL and 1 come out as 1, 2, NULL. Ties then follow performance date, start time
     * with NULL times after set ones, TitleOrder and Subtitle.
     */
    public static final String EVENT_COMPLEX_PERFORMERS                                         = "SELECT DISTINCT Artists._id        AS Id, " +
                                                                                                         "Artists.title       AS Title, " +
                                                                                                         "Artists.subtitle   AS Subtitle, " +
                                                                                                         "Artists.photo_suffix   AS PhotoSuffix, " +
                                                                                                         "Artists.tags       AS Tags, " +
                                                                                                         "2                   AS TagType, " +
                                                                                                         "Performances.date_start AS DateStart, " +
                                                                                                         "Performances.time_start AS TimeStart, " +
                                                                                                         "Performances.date_end   AS DateEnd, " +
                                                                                                         "Performances.time_end   AS TimeEnd, " +
                                                                                                         "CASE WHEN LOWER(Artists.title) LIKE 'the %%' THEN REPLACE(LOWER(Artists.title), 'the ', '') ELSE LOWER(Artists.title) END AS TitleOrder " +
                                                                                                  "FROM Shows, Performances, Artists " +
                                                                                                  "WHERE Shows.object_id = %1$d " +
                                                                                                  "AND Performances.show_id = Shows._id " +
                                                                                                  "AND Artists._id = Performances.artist_id " +
                                                                                                  "ORDER BY Artists.sort_order IS NULL, Artists.sort_order, Performances.date_start, Performances.time_start IS NULL, Performances.time_start, TitleOrder COLLATE LOCALIZED, Subtitle COLLATE LOCALIZED ASC";
    

    
    
    // Artists/Events complex
    public static final String EVENT_COMPLEX_SCHEDULE                                           = "SELECT DISTINCT Shows._id            AS ShowId, " +
                                                                                                         "Shows.ref_date       AS RefDate, " +
                                                                                                         "Shows.date_start     AS ShowDateStart, " +
                                                                                                         "Shows.time_start     AS ShowTimeStart, " +
                                                                                                         "Shows.date_end       AS ShowDateEnd, " +
                                                                                                         "Shows.time_end       AS ShowTimeEnd, " +
                                                                                                         "Venues.title          AS VenueTitle, " +
                                                                                                         "Shows.link_ticket    AS ShowLinkTicket, " +
                                                                                                         "Shows.price          AS ShowPrice, " +
                                                                                                         "Venues._id           AS VenueId, " +
                                                                                                         "Venues.subtitle      AS VenueSubtitle, " +
                                                                                                         "Venues.gps_latitude  AS Latitude, " +
                                                                                                         "Venues.gps_longitude AS Longitude, " +
                                                                                                         "Venues.pin_image     AS PinImage, " +
                                                                                                         "Venues.pin_color     AS PinColor, " +
                                                                                                         "Venues.is_rateable   AS Rateable, " +
                                                                                                         "Shows.tags           AS Tags " +
                                                                                                  "FROM Shows, Venues " +
                                                                                                  "WHERE Shows.object_id = %1$d " +
                                                                                                  "AND Shows.object_type = %2$d " +
                                                                                                  "AND Shows.venue_id = Venues._id " +
                                                                                                  "AND Venues.title IS NOT NULL " +
                                                                                                  "AND Shows.date_start IS NOT NULL " +
                                                                                                  "ORDER BY Shows.sort_order, Shows.date_start, Shows.time_start ASC";
    
    /**
     * Shows of one artist. %1$d is the artist id and %2$d the value to match in Shows.object_type,
     * both integers. The numbers appear in the text in the order %2$d then %1$d, but positional
     * indexes mean callers still pass the id first and the type second. The join to Artists keeps
     * only shows whose object_id has an Artists row, and shows with no venue title or no
     * date_start are dropped. It has the same columns as EVENT_COMPLEX_SCHEDULE above. Ordering is
     * Shows.sort_order (NULL first in SQLite's ascending order), then date_start and time_start.
     */
    public static final String ARTIST_COMPLEX_SCHEDULE                                          = "SELECT DISTINCT Shows._id            AS ShowId, " +
                                                                                                         "Venues.title         AS VenueTitle, " +
                                                                                                         "Shows.price          AS ShowPrice, " +
                                                                                                         "Shows.link_ticket    AS ShowLinkTicket, " +
                                                                                                         "Shows.ref_date       AS RefDate, " +
                                                                                                         "Shows.date_start     AS ShowDateStart, " +
                                                                                                         "Shows.time_start     AS ShowTimeStart, " +
                                                                                                         "Shows.date_end       AS ShowDateEnd, " +
                                                                                                         "Shows.time_end       AS ShowTimeEnd, " +
                                                                                                         "Venues.subtitle      AS VenueSubtitle, " +
                                                                                                         "Venues.gps_latitude  AS Latitude, " +
                                                                                                         "Venues.gps_longitude AS Longitude, " +
                                                                                                         "Venues._id           AS VenueId, " +
                                                                                                         "Venues.pin_image     AS PinImage, " +
                                                                                                         "Venues.pin_color     AS PinColor, " +
                                                                                                         "Venues.is_rateable   AS Rateable, " +
                                                                                                         "Shows.tags           AS Tags " +
                                                                                                  "FROM Shows, Venues, Artists " +
                                                                                                  "WHERE Shows.object_type = %2$d " +
                                                                                                  "AND Shows.object_id = %1$d " +
                                                                                                  "AND Artists._id = Shows.object_id " +
                                                                                                  "AND Shows.venue_id = Venues._id " +
                                                                                                  "AND Venues.title IS NOT NULL " +
                                                                                                  "AND Shows.date_start IS NOT NULL " +
                                                                                                  "ORDER BY Shows.sort_order, Shows.date_start, Shows.time_start";
    
    /**
     * Events an artist (%1$d) performs in, found through Performances, then Shows, then Events by
     * Shows.object_id. Id and ObjectId both carry Shows.object_id. The ShowDateStart alias here
     * carries Shows.ref_date rather than date_start, while the ordering uses date_start,
     * time_start and then TitleOrder. No column comes from Performances, so two performances by
     * the artist in one show give identical rows, which DISTINCT merges into one.
     */
    public static final String ARTIST_COMPLEX_EVENTS                                            = "SELECT DISTINCT Shows._id            AS ShowId, " +
                                                                                                         "Shows.object_id       AS Id, " +
                                                                                                         "Shows.ref_date AS ShowDateStart, " +
                                                                                                         "Shows.time_start     AS ShowTimeStart, " +
                                                                                                         "Shows.date_end       AS ShowDateEnd, " +
                                                                                                         "Shows.time_end       AS ShowTimeEnd, " +
                                                                                                         "Shows.object_id      AS ObjectId, " +
                                                                                                         "Shows.object_type    AS ObjectType, " +
                                                                                                         "Events.title          AS Title, " +
                                                                                                         "Venues.title          AS VenueTitle, " +
                                                                                                         "Venues.pin_image     AS PinImage, " +
                                                                                                         "Venues.pin_color     AS PinColor, " +
                                                                                                         "Venues.is_rateable   AS Rateable, " +
                                                                                                         "Events.photo_suffix   AS PhotoSuffix, " +
                                                                                                         "Shows.tags         AS Tags, " +
                                                                                                         "1                          AS TagType, " +
                                                                                                         "CASE WHEN LOWER(Events.title) LIKE 'the %%' THEN REPLACE(LOWER(Events.title), 'the ', '') ELSE LOWER(Events.title) END AS TitleOrder " +
                                                                                                  "FROM Performances, Shows, Events, Venues " +
                                                                                                  "WHERE Performances.artist_id = %1$d " +
                                                                                                  "AND Performances.show_id = Shows._id " +
                                                                                                  "AND Shows.object_id = Events._id " +
                                                                                                  "AND Shows.venue_id = Venues._id " +
                                                                                                  "ORDER BY Shows.date_start, Shows.time_start, TitleOrder COLLATE LOCALIZED ASC";
    
    
    /*
     * 
     * Objects
     * 
     */
    // Events
    public static final String EVENTS_LIST                                                      = "SELECT Events._id AS Id, " +
    																							         "Events.title AS Title, " +
    																							         "Events.subtitle AS Subtitle, " +
    																							         "0 AS ObjectType, " +
    																							         "Events.photo_suffix AS PhotoSuffix, " +
    																							         "Events.sort_order AS SortOrder, " +
    																							         "Events.tags AS Tags, " +
    																							         "CASE WHEN LOWER(Events.title) LIKE 'the %%' THEN REPLACE(LOWER(Events.title), 'the ', '') ELSE LOWER(Events.title) END AS TitleOrder " + 
    																							  "FROM Events ##TAG_FILTER## ORDER BY ##SORT_ORDER##";
    
    /**
     * Distinct tag ids used by a chosen set of events, built like ARTISTS_TAGS_LIST: the derived
     * table, aliased Events, reads EventsTags alone and is filtered by %1$s, and %2$s adds
     * conditions after the join test. EVENTS_LIST above exposes SortOrder, TitleOrder and
     * Subtitle, so the headliner and alphabetical orders further down fit its ##SORT_ORDER## slot;
     * its rows carry ObjectType 0.
     */
    public static final String EVENTS_TAGS_LIST                                                 = "SELECT DISTINCT EventsTags.tag_id " +
    																							   "FROM EventsTags, " +
    																							   		"(SELECT DISTINCT EventsTags.object_id AS _id " +
    																							   		 "FROM EventsTags " +
    																							   		 "%1$s" + 
    																							   		") " +
    																							   		"AS Events " +
    																							   "WHERE EventsTags.object_id = Events._id %2$s";
    
    
    
    
	// Shows
	public static final String SHOWS_LIST                                                       = "SELECT ShowsExtended._id               AS Id, " +
	                                                                                                     "ShowsExtended.object_type       AS ObjectType, " +
	                                                                                                     "ShowsExtended.object_id         AS ObjectId, " +
	                                                                                                     "ShowsExtended.object_title             AS Title, " +
	                                                                                                     "ShowsExtended.object_photo_suffix AS PhotoSuffix, " +
	                                                                                                     "Venues._id                      AS VenueId, " +
	                                                                                                     "Venues.title                    AS VenueTitle, " +
	                                                                                                     "ShowsExtended.date_start        AS ShowDateStart, " +
	                                                                                                     "ShowsExtended.time_start        AS ShowTimeStart, " +
	                                                                                                     "ShowsExtended.date_end          AS ShowDateEnd, " +
	                                                                                                     "ShowsExtended.time_end          AS ShowTimeEnd, " +
	                                                                                                     "ShowsExtended.ref_date          AS RefDate, " +
	                                                                                                     "ShowsExtended.tags              AS Tags, " +
	                                                                                                     "CASE WHEN LOWER(ShowsExtended.object_title) LIKE 'the %%' THEN REPLACE(LOWER(ShowsExtended.object_title), 'the ', '') ELSE LOWER(ShowsExtended.object_title) END AS TitleOrder, " +
	                                                                                                     "CASE WHEN LOWER(Venues.title) LIKE 'the %%' THEN REPLACE(LOWER(Venues.title), 'the ', '') ELSE LOWER(Venues.title) END AS VenueTitleOrder " +
	                                                                                                     "FROM Venues, ShowsExtended " +
	                                                                                                     "WHERE ShowsExtended.venue_id = Venues._id %1$s " +
	                                                                                                     "##TAG_FILTER## " +
	                                                                                                     "ORDER BY ##SORT_ORDER## " +
	                                                                                                     "TitleOrder COLLATE LOCALIZED ASC";
	
	/**
	 * SHOWS_LIST ends its ORDER BY with ##SORT_ORDER## followed directly by TitleOrder, so this
	 * fragment and the hour order below end with a comma. After substitution the clause reads
	 * 'ORDER BY Venues.sort_order, ..., ShowsExtended.time_start, TitleOrder COLLATE LOCALIZED
	 * ASC'. This variant groups shows by venue sort_order (NULL values first in SQLite's ascending
	 * order), then by venue title without a leading 'the ', then by the show's own sort_order and
	 * start. VenueTitleOrder is an alias defined in SHOWS_LIST, so this text only fits queries
	 * that define it.
	 */
	public static final String SHOWS_LIST_SORT_ORDER_BY_VENUE                                   ="Venues.sort_order, VenueTitleOrder COLLATE LOCALIZED ASC, ShowsExtended.sort_order, ShowsExtended.date_start, ShowsExtended.time_start,";
			
	/**
	 * Orders shows by time within their sort_order groups: ShowsExtended.sort_order first, then
	 * date_start and time_start. The trailing comma passes any remaining ties to SHOWS_LIST's
	 * final TitleOrder term, so two shows starting at the same moment appear in title order.
	 */
	public static final String SHOWS_LIST_SORT_ORDER_BY_HOUR                                    ="ShowsExtended.sort_order, ShowsExtended.date_start, ShowsExtended.time_start,";
	
	
		
	/**
	 * Optional condition for SHOWS_LIST's %1$s slot. That slot follows 'WHERE
	 * ShowsExtended.venue_id = Venues._id', hence the leading AND. The fragment has its own %1$d,
	 * so it needs a first formatting pass with the venue id, giving for example 'AND Venues._id =
	 * 12', before it can serve as the argument of SHOWS_LIST.
	 */
	public static final String SHOWS_VENUE_FILTER                                               = "AND Venues._id = %1$d";
	/**
	 * Date condition for the same slot. The argument is quoted and wrapped in date(), so it must
	 * be text SQLite can parse, in YYYY-MM-DD form or a full date-time that date() cuts to its
	 * day. For unparsable text date() returns NULL, and the equality then matches nothing. Both
	 * filters start with AND, so they can be joined with a space to restrict by venue and day at
	 * once.
	 */
	public static final String SHOWS_DATE_FILTER                                                = "AND ShowsExtended.ref_date = date('%1$s')";
	
	
    /**
     * Distinct tag ids used by a chosen set of shows, following the other tag lists: the inner
     * query reads ShowsTags alone and is filtered by %1$s, the derived table is aliased Shows, and
     * %2$s adds conditions after the join test. With no %1$s filter and no %2$s text, it lists
     * every tag id present in ShowsTags.
     */
    public static final String SHOWS_TAGS_LIST                                                  = "SELECT DISTINCT ShowsTags.tag_id " +
    																							   "FROM ShowsTags, " +
    																							   		"(SELECT DISTINCT ShowsTags.object_id AS _id " +
    																							   		 "FROM ShowsTags " +
    																							   		 "%1$s" +
    																							   		") AS Shows " +
    																							   "WHERE ShowsTags.object_id = Shows._id %2$s";
    
    
    
    
	// Tags
	public static final String TAG_REQUEST 				                                 		= "SELECT _id, external_id, object_type, title, color, is_visible_list, is_visible_page FROM Tags";
	/**
	 * Tag definitions for venues, read from VenueTags. Compared with TAG_REQUEST just above, it
	 * has no object_type column but adds can_associate_shows, image_suffix and is_visible_map.
	 * Neither query has placeholders or a WHERE clause, so each returns the whole table.
	 */
	public static final String VENUE_TAG_REQUEST 		                                      	= "SELECT _id, external_id, title, color, can_associate_shows, image_suffix, is_visible_list, is_visible_page, is_visible_map FROM VenueTags";
	
    
    
	
	/*
	 * 
	 * Shows 
	 * 
	 */

	// What's on
	public static final String WHATSON                                                          = "SELECT ShowsExtended.object_type                        AS ObjectType, " +
                                                                                                         "ShowsExtended.object_id                          AS ObjectId, " +
                                                                                                         "ShowsExtended.object_title                              AS Title, " +
                                                                                                         "ShowsExtended.object_photo_suffix AS PhotoSuffix, " +
                                                                                                         "Venues.gps_latitude                              AS Latitude, " +
                                                                                                         "Venues.gps_longitude                             AS Longitude, " +
                                                                                                         "Venues.title                                     AS VenueTitle, " +
                                                                                                         "Venues._id                                       AS VenueId, " +
                                                                                                         "DATETIME(ShowsExtended.date_start, ShowsExtended.time_start) AS ShowDateTimeStart, " +
                                                                                                         "ShowsExtended.time_start                         AS ShowTimeStart, " +
                                                                                                         "CASE " +
                                                                                                            " WHEN ShowsExtended.time_end IS NULL THEN DATETIME(ShowsExtended.date_start, ShowsExtended.time_start, '+75 minutes') " +
                                                                                                            "ELSE DATETIME(ShowsExtended.date_end, ShowsExtended.time_end) " +
                                                                                                         " END AS ShowDateTimeEnd, " +
                                                                                                         "CASE " +
                                                                                                            " WHEN ShowsExtended.time_end IS NULL THEN TIME(ShowsExtended.time_start, '+75 minutes') " +
                                                                                                            " ELSE ShowsExtended.time_end " +
                                                                                                         " END AS ShowTimeEnd, " +
                                                                                                         "CASE WHEN ShowsExtended.time_end IS NULL THEN 0 ELSE 1 END AS ShowHasTimeEnd, " +
                                                                                                         "ShowsExtended.tags                               AS Tags, " +
                                                                                                         "1                               AS TagType " +
                                                                                                         "FROM ShowsExtended, Venues " +
                                                                                                  "WHERE ( %1$s ) " +
                                                                                                  "AND ShowsExtended.venue_id = Venues._id " +
                                                                                                  "AND ShowsExtended.date_start IS NOT NULL " +
                                                                                                  "AND ShowsExtended.time_start IS NOT NULL " +
                                                                                                  "##TAG_FILTER## " +
                                                                                                  "ORDER BY ShowsExtended.date_start, ShowsExtended.time_start %2$s";
    
	/**
	 * Text for WHATSON's %1$s, which sits inside 'WHERE ( ... )'. ShowDateTimeStart is WHATSON's
	 * DATETIME(date_start, time_start) alias, text of the form YYYY-MM-DD HH:MM:SS, so the test is
	 * a string comparison. The argument must use that same form for string order to match time
	 * order. With LIMIT 1 below in WHATSON's %2$s, the query returns the single earliest show
	 * starting at or after the given moment.
	 */
	public static final String WHATSON_WHERE_NEXT                                               = "ShowDateTimeStart >= '%1$s'";
	/**
	 * Overlap test for WHATSON's %1$s. The first argument is the window start in DATETIME text
	 * form, and %2$1.2f is the window length in minutes, which must be a floating-point value such
	 * as a Double; Formatter's f conversion rejects an Integer with
	 * IllegalFormatConversionException. The three parts match a show that starts inside the
	 * window, ends inside it, or spans all of it. For a 30-minute window from 20:30 (30.0, written
	 * '+30.00 minutes'): 20:45–21:30 matches the first part, 19:00–20:40 the second, 20:00–22:00
	 * the third, and a 21:15 start none.
	 */
	public static final String WHATSON_WHERE_DURING                                             = "(ShowDateTimeStart >= '%1$s' AND ShowDateTimeStart <= DATETIME('%1$s', '+%2$1.2f minutes')) OR (ShowDateTimeEnd >= '%1$s' AND ShowDateTimeEnd <= DATETIME('%1$s', '+%2$1.2f minutes')) OR (ShowDateTimeStart <= '%1$s' AND ShowDateTimeEnd >= DATETIME('%1$s', '+%2$1.2f minutes'))";
	
	
	/**
	 * Value for WHATSON's %2$s, appended after its ORDER BY on date_start and time_start, so only
	 * the earliest matching show is kept. Passing NO_EXPRESSION there instead returns every match.
	 */
	public static final String WHATSON_LIMIT_NEXT                                               = "LIMIT 1";
	
	
	
	
	/*
	 * 
	 * Discover page 
	 * 
	 */
	public static final String DISCOVER_LAST_SHOW_DATETIME                                      = "SELECT MAX(CASE WHEN Shows.time_end IS NULL THEN DATETIME(Shows.date_start, Shows.time_start, '+75 minutes') ELSE DATETIME(Shows.date_end, Shows.time_end) END) AS MaxDate FROM Shows";
	
	// Showless discovery: events and artists flagged as discoverable
	public static final String DISCOVER_OFF                                                     = "SELECT ObjectType, ObjectId, Id, Title, Subtitle, PhotoSuffix, Link1, Link2, Link3, Link4, Link5, Link6, SortOrder, Tags, TagType, CASE WHEN LOWER(Title) LIKE 'the %%' THEN REPLACE(LOWER(Title), 'the ', '') ELSE LOWER(Title) END AS TitleOrder FROM ( " +
																							          "SELECT 0                   AS ObjectType, " +
		                                                                                                      "Events._id          AS ObjectId, " +
		                                                                                                      "Events._id          AS Id, " + 
		                                                                                		              "Events.title        AS Title, " +
		                                                                                		              "Events.subtitle     AS Subtitle, " +
		                                                                                		              "Events.photo_suffix AS PhotoSuffix, " +
		                                                                                		              "Events.link1        AS Link1, " +
		                                                                                		              "Events.link2        AS Link2, " +
		                                                                                		              "Events.link3        AS Link3, " +
		                                                                                		              "Events.link4        AS Link4, " +
		                                                                                		              "Events.link5        AS Link5, " +
		                                                                                		              "Events.link6        AS Link6, " +
		                                                                				                      "Events.sort_order   AS SortOrder, " +
		                                                                				                      "Events.tags         AS Tags, " +
		                                                                				                       "0                   AS TagType " +
		                                                                				                      "FROM Events " +
		                                                                				                      "WHERE Events.discoverable = 1 " +
		                                                                				   "UNION ALL " +
		                                                                			   "SELECT 2                    AS ObjectType, " +
                                                                                         "Artists._id          AS ObjectId, " +
                                                                                         "Artists._id          AS Id, " +
                                                                                         "Artists.title        AS Title, " +
                                                                                         "Artists.subtitle     AS Subtitle, " +
                                                                                         "Artists.photo_suffix AS PhotoSuffix, " +
                                                                                         "Artists.link1        AS Link1, " +
                                                                                         "Artists.link2        AS Link2, " +
                                                                                         "Artists.link3        AS Link3, " +
                                                                                         "Artists.link4        AS Link4, " +
                                                                                         "Artists.link5        AS Link5, " +
                                                                                         "Artists.link6        AS Link6, " +
                                                                			             "Artists.sort_order   AS SortOrder, " +
                                                                			             "Artists.tags         AS Tags, " +
                                                                			             "2                    AS TagType " +
                                                                			                      "FROM Artists " +
                                                                			                      "WHERE Artists.discoverable = 1 " +
                                                                			   ") " +
                                                                	               "%1$s " +
                                                                  			       "ORDER BY ##SORT_ORDER##";
	
	
	/**
	 * Discoverable venues (discoverable = 1), with ObjectType and TagType both 4 and the same
	 * aliases as DISCOVER_OFF apart from the links. DISCOVER_OFF above stacks discoverable events
	 * (ObjectType 0) and artists (2) with UNION ALL and applies its %1$s clause to the combined
	 * rows. This query has no such slot, only ##SORT_ORDER##. In its TitleOrder expression, Title
	 * resolves to the Venues.title column, since SQLite matches column names regardless of case.
	 * DISCOVER_LAST_SHOW_DATETIME above gives the latest show end, taking a missing time_end as
	 * start plus 75 minutes.
	 */
	public static final String DISCOVER_VENUE                                                   = "SELECT 4                   AS ObjectType, " +
	                                                                                                     "4                   AS TagType, " +
		                                                                                                 "Venues._id          AS ObjectId, " +
		                                                                                		         "Venues._id          AS Id, " +
		                                                                                		         "Venues.title        AS Title, " +
		                                                                                		         "Venues.subtitle     AS Subtitle, " +
		                                                                                		         "Venues.photo_suffix AS PhotoSuffix, " +
		                                                                			                         "Venues.sort_order   AS SortOrder, " +
		                                                                			                         "Venues.tags         AS Tags, " +
	                                                                                                     "CASE WHEN LOWER(Title) LIKE 'the %%' THEN REPLACE(LOWER(Title), 'the ', '') ELSE LOWER(Title) END AS TitleOrder " +
		                                                                			                     "FROM Venues " +
		                                                                			                     "WHERE Venues.discoverable = 1 " +
		                                                                			                     "ORDER BY ##SORT_ORDER##";
	
	
	
	
	/**
	 * ORDER BY text for the ##SORT_ORDER## slot of queries that expose a SortOrder alias, such as
	 * EVENTS_LIST, ARTISTS_LIST and the discover queries. 'SortOrder IS NULL' is 0 for rows with a
	 * value and 1 for rows without, so ranked rows come first: values 3, NULL, 1 end up as 1, 3,
	 * NULL. Rows without a sort order get no further ordering from this text.
	 */
	public static final String OBJECTS_LIST_SORT_ORDER_HEADLINERS                               = "SortOrder IS NULL ASC, SortOrder ASC";
	/**
	 * Alphabetical order on TitleOrder, the lowered title without a leading 'the ', using the
	 * LOCALIZED collation Android provides for its SQLite databases. Subtitle then separates equal
	 * titles. The query must expose both aliases, as EVENTS_LIST, ARTISTS_LIST, DISCOVER_OFF and
	 * DISCOVER_VENUE do.
	 */
	public static final String OBJECTS_LIST_SORT_ORDER_ALPHABETICAL                             = "TitleOrder COLLATE LOCALIZED ASC, Subtitle COLLATE LOCALIZED ASC";
	
	/**
	 * Discover order: ranked items by SortOrder first. Then the unranked items, and any ties among
	 * equal SortOrder values, follow in localized alphabetical order of TitleOrder.
	 */
	public static final String DISCOVER_SORT_ORDER_HEADLINERS_THEN_ALPHABETICAL   = "SortOrder IS NULL ASC, SortOrder ASC, TitleOrder COLLATE LOCALIZED ASC";
	/**
	 * Like the order above, but ties are shuffled by RANDOM(), including the whole group with no
	 * SortOrder. SQLite evaluates RANDOM() for each row, so tied rows change order on each run,
	 * while items with distinct sort orders keep their relative places.
	 */
	public static final String DISCOVER_SORT_ORDER_HEADLINERS_THEN_RANDOM   = "SortOrder IS NULL ASC, SortOrder ASC, RANDOM()";
	/**
	 * Pure alphabetical discover order on TitleOrder alone, with SortOrder ignored; rows with
	 * equal TitleOrder have no defined order between them.
	 */
	public static final String DISCOVER_SORT_ORDER_ALPHABETICAL                  = "TitleOrder COLLATE LOCALIZED ASC";
	/**
	 * Fully random discover order; each execution yields a new arrangement of the same rows.
	 */
	public static final String DISCOVER_SORT_ORDER_RANDOM                  = "RANDOM()";
	
	
	
	
	// Search
	public static final String SEARCH_ARTISTS                                                   = "SELECT Artists._id      AS Id, " +
	                                                                                                     "Artists.title     AS Title, " +
	                                                                                                     "Artists.subtitle AS Subtitle, " +
	                                                                                                     "Artists.photo_suffix AS PhotoSuffix, " +
	                                                                                                     "2 AS ObjectType " +
	                                                                                              "FROM Artists " +
	                                                                                              "WHERE Artists.title LIKE '%%%1$s%%' OR Artists.subtitle LIKE '%%%1$s%%' " +
	                                                                                              "ORDER BY Title COLLATE LOCALIZED, Subtitle COLLATE LOCALIZED ASC";
	
	/**
	 * Events whose title or subtitle contains the search term; SEARCH_ARTISTS above does the same
	 * over Artists with ObjectType 2. In '%%%1$s%%', Formatter turns each %% into a LIKE wildcard
	 * and %1$s into the term, so 'jazz' becomes LIKE '%jazz%'. That pattern matches 'Late Jazz
	 * Night', because SQLite's LIKE ignores case for ASCII letters. The term goes into the pattern
	 * as given, so a % or _ inside it also acts as a wildcard. Rows carry ObjectType 0, as in
	 * EVENTS_LIST.
	 */
	public static final String SEARCH_EVENTS                                                    = "SELECT Events._id      AS Id, " +
	                                                                                                     "Events.title     AS Title, " +
	                                                                                                     "Events.subtitle AS Subtitle, " +
	                                                                                                     "Events.photo_suffix AS PhotoSuffix, " +
	                                                                                                     "0 AS ObjectType " +
	                                                                                              "FROM Events " +
	                                                                                              "WHERE Events.title LIKE '%%%1$s%%' OR Events.subtitle LIKE '%%%1$s%%' " +
	                                                                                              "ORDER BY Title COLLATE LOCALIZED, Subtitle COLLATE LOCALIZED ASC";
	
	/**
	 * Both searches above in one result. The artist and event matches are stacked with UNION ALL
	 * and then sorted together, so artists and events interleave by title, and ObjectType (2 or 0)
	 * tells them apart. UNION ALL keeps both rows when an artist and an event share a title and
	 * subtitle. Sorting uses the raw Title, so 'The Roots' files under T here, unlike lists
	 * ordered by TitleOrder. The single %1$s argument fills all four LIKE patterns.
	 */
	public static final String SEARCH_SHOWS                                                     = "SELECT Id, Title, Subtitle, PhotoSuffix, ObjectType FROM ( " +
	                                                                                                     "SELECT Artists._id      AS Id, " +
	                                                                                                     "Artists.title     AS Title, " +
	                                                                                                     "Artists.subtitle AS Subtitle, " +
	                                                                                                     "Artists.photo_suffix AS PhotoSuffix, " +
	                                                                                                     "2 AS ObjectType " +
	                                                                                                     "FROM Artists " +
	                                                                                                     "WHERE Artists.title LIKE '%%%1$s%%' OR Artists.subtitle LIKE '%%%1$s%%' " +
	                                                                                              "UNION ALL " +
	                                                                                                     "SELECT Events._id      AS Id, " +
	                                                                                                     "Events.title     AS Title, " +
	                                                                                                     "Events.subtitle AS Subtitle, " +
	                                                                                                     "Events.photo_suffix AS PhotoSuffix, " +
	                                                                                                     "0 AS ObjectType " +
	                                                                                                     "FROM Events " +
	                                                                                                     "WHERE Events.title LIKE '%%%1$s%%' OR Events.subtitle LIKE '%%%1$s%%' " +
	                                                                                              ") " +
	                                                                                              "ORDER BY Title COLLATE LOCALIZED, Subtitle COLLATE LOCALIZED ASC";
	
	/**
	 * Venue search with the same contains-match on title or subtitle, rows tagged ObjectType 4.
	 * For example, 'park' matches a venue titled 'Riverside Park Stage'. The parentheses group the
	 * two LIKE tests, and no other condition follows them.
	 */
	public static final String SEARCH_VENUES                                                    = "SELECT Venues._id      AS Id, " +
	                                                                                                     "Venues.title     AS Title, " +
	                                                                                                     "Venues.subtitle AS Subtitle, " +
	                                                                                                     "Venues.photo_suffix AS PhotoSuffix, " +
	                                                                                                     "4 AS ObjectType " +
	                                                                                              "FROM Venues " +
	                                                                                              "WHERE (Venues.title LIKE '%%%1$s%%' OR Venues.subtitle LIKE '%%%1$s%%') " +
	                                                                                              "ORDER BY Title COLLATE LOCALIZED, Subtitle COLLATE LOCALIZED ASC";
	
	
	
	
	// HOME, right menu
	public static final String RIGHT_MENU                                                   = 	"SELECT  IsSchedule, ObjectType, ObjectId, ShowDateStart, DateStart, TimeStart, DateEnd, TimeEnd, Title, Subtitle, PhotoSuffix, Tags, TagType, CASE WHEN LOWER(Title) LIKE 'the %%' THEN REPLACE(LOWER(Title), 'the ', '') ELSE LOWER(Title) END AS TitleOrder FROM ( " +
																							         	"SELECT 1 AS IsSchedule, " +
																							         	"ShowsExtended.object_type AS ObjectType, " +
																							         	"ShowsExtended.object_id AS ObjectId, " +
																							         	"ShowsExtended.ref_date AS ShowDateStart, " +
																							         	"ShowsExtended.date_start AS DateStart, " +
																							         	"ShowsExtended.time_start AS TimeStart, " +
																							         	"CASE WHEN ShowsExtended.time_end IS NULL THEN DATE(DATETIME(ShowsExtended.date_start, ShowsExtended.time_start, '+75 minutes')) ELSE ShowsExtended.date_end END AS DateEnd, " +
																							         	"CASE WHEN ShowsExtended.time_end IS NULL THEN TIME(ShowsExtended.time_start, '+75 minutes') ELSE ShowsExtended.time_end END AS TimeEnd, " +
																							         	"ShowsExtended.object_title AS Title, " +
																							         	"Venues.title AS Subtitle, " +
																							         	"ShowsExtended.object_photo_suffix AS PhotoSuffix, " +
																							         	"ShowsExtended.tags AS Tags, " +
																							         	"1 AS TagType " +
																							         	"FROM ShowsExtended, Venues " +
																							         	"WHERE ((ShowsExtended.object_type = %1$d AND ShowsExtended.object_id IN (%3$s)) OR (ShowsExtended.object_type = %2$d AND ShowsExtended.object_id IN (%4$s))) " +
																							         	"AND ShowsExtended.venue_id = Venues._id " +
	
																							         	"UNION ALL " +
	
																							         	"SELECT 0 AS IsSchedule, " +
																							        	"%2$d AS ObjectType, " +
																							        	"Artists._id AS ObjectId, " +
																							        	"NULL AS ShowDateStart, " +
																							        	"NULL AS DateStart, " +
																							        	"NULL AS TimeStart, " +
																							        	"NULL AS DateEnd, " +
																							        	"NULL AS TimeEnd, " +
																							        	"Artists.title AS Title, " +
																							        	"Artists.subtitle AS Subtitle, " +
																							        	"Artists.photo_suffix AS PhotoSuffix, " +
																							        	"Artists.tags AS Tags, " +
																							        	"2 AS TagType " + 
																							        	"FROM Artists LEFT OUTER JOIN Shows AS ArtistShow ON ArtistShow.object_type = %2$d AND ArtistShow.object_id = Artists._id " +
																							        	"WHERE Artists._id IN (%4$s) " +
																							        	"AND ArtistShow._id IS NULL " +
																							        	
																							        	"UNION ALL " +
																							        	
																							        	"SELECT 0 AS IsSchedule, " +
																							        	"%1$d AS ObjectType, " +
																							        	"Events._id AS ObjectId, " +
																							        	"NULL AS ShowDateStart, " +
																							        	"NULL AS DateStart, " +
																							        	"NULL AS TimeStart, " +
																							        	"NULL AS DateEnd, " +
																							        	"NULL AS TimeEnd, " +
																							        	"Events.title AS Title, " +
																							        	"Events.subtitle AS Subtitle, " +
																							        	"Events.photo_suffix AS PhotoSuffix, " +
																							        	"Events.tags AS Tags, " +
																							        	"0 AS TagType " +
																							        	"FROM Events LEFT OUTER JOIN Shows AS EventShow ON EventShow.object_type = %1$d AND EventShow.object_id = Events._id " +
																							        	"WHERE Events._id IN (%3$s) " +
																							        	"AND EventShow._id IS NULL " +
																							        	
																							        	") " +
																									" ORDER BY IsSchedule DESC, ShowDateStart ASC, CASE WHEN DateStart IS NULL THEN ShowDateStart ELSE DateStart END ASC, TimeStart ASC, TitleOrder COLLATE LOCALIZED ASC, Subtitle ASC";
	
	/**
	 * Home menu rows for a comma-separated list of show ids in %1$s. RIGHT_MENU above instead
	 * takes two object types (%1$d, %2$d) with an id list for each (%3$s, %4$s), and adds listed
	 * events and artists that have no Shows row. A missing time_end becomes start plus 75 minutes,
	 * and DateEnd follows any day change. A 23:00 start with no end gets TimeEnd 00:15:00 and a
	 * DateEnd one day after date_start. Rows sort by ref_date, start date, start time, then
	 * TitleOrder.
	 */
	public static final String RIGHT_MENU_RETROCOMPATIBLE                                   = "SELECT ShowsExtended._id AS Id, " +
	                                                                                                  "ShowsExtended.object_type AS ObjectType, " +
	                                                                                                  "ShowsExtended.object_id AS ObjectId, " +
	                                                                                                  "ShowsExtended.ref_date AS ShowDateStart, " +
	                                                                                                  "ShowsExtended.date_start AS DateStart, " +
	                                                                                                  "ShowsExtended.time_start AS TimeStart, " +
	                                                                                                  "CASE WHEN ShowsExtended.time_end IS NULL THEN DATE(DATETIME(ShowsExtended.date_start, ShowsExtended.time_start, '+75 minutes')) ELSE ShowsExtended.date_end END AS DateEnd, " +
	                                                                                                  "CASE WHEN ShowsExtended.time_end IS NULL THEN TIME(ShowsExtended.time_start, '+75 minutes') ELSE ShowsExtended.time_end END AS TimeEnd, " +
	                                                                                                  "ShowsExtended.object_title AS Title, " +
	                                                                                                  "Venues.title AS Subtitle, " +
	                                                                                                  "ShowsExtended.object_photo_suffix AS PhotoSuffix, " +
	                                                                                                  "ShowsExtended.tags AS Tags, " +
	                                                                                                  "1 AS TagType, " +
	                                                                                                  "CASE WHEN LOWER(ShowsExtended.object_title) LIKE 'the %%' THEN REPLACE(LOWER(ShowsExtended.object_title), 'the ', '') ELSE LOWER(ShowsExtended.object_title) END AS TitleOrder " +
	                                                                                                  "FROM ShowsExtended, Venues " +
	                                                                                                  "WHERE ShowsExtended._id IN (%1$s) " +
	                                                                                                  "AND ShowsExtended.venue_id = Venues._id " +
	                                                                                                  "ORDER BY ShowDateStart ASC, CASE WHEN DateStart IS NULL THEN ShowDateStart ELSE DateStart END ASC, TimeStart ASC, TitleOrder COLLATE LOCALIZED ASC";
	
	
	
	// Personalized agenda
	public static final String REMINDER_REQUEST                                                 = "SELECT ShowsExtended.object_type          AS ObjectType, " +
	                                                                                                     "ShowsExtended.object_id            AS Id, " +
	                                                                                                     "ShowsExtended.object_title                AS Title, " +
	                                                                                                     "ShowsExtended.object_photo_suffix AS PhotoSuffix, " +
	                                                                                                     "ShowsExtended.date_start           AS DateStart, " +
	                                                                                                     "ShowsExtended.time_start           AS TimeStart " +
	                                                                                      "FROM ShowsExtended " +
	                                                                                      "WHERE ShowsExtended._id = %1$d";
    
	/**
	 * Reminder data for two kinds of stored ids. %2$s lists Performances ids, which come back with
	 * the integer %1$d as FavType plus the artist's id and title. %3$s lists ShowsExtended ids,
	 * which come back with their own object_type as FavType. FavId echoes the stored id, so each
	 * row can be matched to the entry it came from. There is no ORDER BY, so SQLite decides the
	 * row order, and an id absent from its table yields no row.
	 */
	public static final String FAVORITE_REMINDER_RETROCOMPATIBLE_REFRESH                        = "SELECT FavType, FavId, Id, Title, DateStart, TimeStart " +
    																							   "FROM ( " +
    																							   		 "SELECT %1$d AS FavType, " +
    																							   		 "Performances._id AS FavId, " +
    																							   		 "Artists._id AS Id, " +
    																							   		 "Artists.title AS Title, " +
    																							   		 "Performances.date_start AS DateStart, " +
    																							   		 "Performances.time_start AS TimeStart " +
    																							   		 "FROM Performances, Artists " +
    																							   		 "WHERE Performances._id IN (%2$s) " +
    																							   		 "AND Artists._id = Performances.artist_id " +

    																							   	"UNION ALL " +

    																							   		 "SELECT ShowsExtended.object_type AS FavType, " +
    																							   		 "ShowsExtended._id AS FavId, " +
    																							   		 "ShowsExtended.object_id AS Id, " +
    																							   		 "ShowsExtended.object_title AS Title, " +
    																							   		 "ShowsExtended.date_start AS DateStart, " +
    																							   		 "ShowsExtended.time_start AS TimeStart " +
    																							   		 "FROM ShowsExtended " +
    																							   		 "WHERE ShowsExtended._id IN (%3$s) " +
    																							   	")";
    
	/**
	 * Reminder data chosen by object rather than by show id: shows of object type %1$d whose
	 * object_id is in %3$s, plus shows of type %2$d whose object_id is in %4$s. It uses the same
	 * four argument positions as RIGHT_MENU. An object with three shows yields three rows, each
	 * with that object's id in Id and a different show id in FavId.
	 */
	public static final String FAVORITE_REMINDER_REFRESH                                        = "SELECT ShowsExtended.object_type AS FavType, " +
            																					          "ShowsExtended._id AS FavId, " +
            																					          "ShowsExtended.object_id AS Id, " +
            																					          "ShowsExtended.object_title AS Title, " +
            																					          "ShowsExtended.date_start AS DateStart, " +
            																					          "ShowsExtended.time_start AS TimeStart " +
            																					   "FROM ShowsExtended " +
            																					   "WHERE (ShowsExtended.object_type = %1$d AND ShowsExtended.object_id IN (%3$s)) OR (ShowsExtended.object_type = %2$d AND ShowsExtended.object_id IN (%4$s))";
	
	
	
	// Festival timeline
	public static final String TIMELINE                                                         = "SELECT ShowsExtended._id           AS Id, " +
	                                                                                                     "ShowsExtended.object_id     AS ObjectId, " +
	                                                                                                     "ShowsExtended.object_type   AS ObjectType, " +
	                                                                                                     "ShowsExtended.object_title         AS Title, " +
	                                                                                                     "ShowsExtended.ref_date      AS RefDate, " +
	                                                                                                     "Venues._id                  AS VenueId, " +
	                                                                                                     "Venues.title                AS VenueTitle, " +
	                                                                                                     "ShowsExtended.date_start    AS ShowDateStart, " +
	                                                                                                     "ShowsExtended.time_start    AS ShowTimeStart, " +
	                                                                                                     "CASE " +
	                                                                                                     "WHEN ShowsExtended.time_end IS NULL " +
	                                                                                                     "THEN DATE(DATETIME(ShowsExtended.date_start, ShowsExtended.time_start, '+75 minutes')) " +
	                                                                                                     "ELSE ShowsExtended.date_end " +
	                                                                                                     "END AS ShowDateEnd, " +
	                                                                                                     "CASE " +
	                                                                                                     "WHEN ShowsExtended.time_end IS NULL " +
	                                                                                                     "THEN time(ShowsExtended.time_start, '+75 minutes') " +
	                                                                                                     "ELSE ShowsExtended.time_end " +
	                                                                                                     "END AS ShowTimeEnd, " +
	                                                                                                     "DATETIME(ShowsExtended.date_start, ShowsExtended.time_start) AS ShowDateTimeStart, " +
	                                                                                                     "CASE " +
	                                                                                                     "WHEN ShowsExtended.time_end IS NULL " +
	                                                                                                     "THEN DATETIME(ShowsExtended.date_start, ShowsExtended.time_start, '+75 minutes') " +
	                                                                                                     "ELSE DATETIME(ShowsExtended.date_end, ShowsExtended.time_end) " +
	                                                                                                     "END AS ShowDateTimeEnd, " +
	                                                                                                     "CASE WHEN ShowsExtended.time_end IS NULL THEN 0 ELSE 1 END AS ShowHasTimeEnd, " +
	                                                                                                     "ShowsExtended.tags          AS Tags, " +
	                                                                                                     "1                           AS TagType, " +
	                                                                                                     "ShowsExtended.object_photo_suffix AS PhotoSuffix, " +
	                                                                                                     "CASE WHEN LOWER(ShowsExtended.object_title) LIKE 'the %%' THEN REPLACE(LOWER(ShowsExtended.object_title), 'the ', '') ELSE LOWER(ShowsExtended.object_title) END AS TitleOrder, " +
	                                                                                                     "CASE WHEN LOWER(Venues.title) LIKE 'the %%' THEN REPLACE(LOWER(Venues.title), 'the ', '') ELSE LOWER(Venues.title) END AS VenueTitleOrder " +
	                                                                                                     "FROM ShowsExtended, Venues " +
	                                                                                                     "WHERE ShowsExtended.venue_id = Venues._id " +
	                                                                                                     "AND ShowsExtended.date_start IS NOT NULL " +
	                                                                                                     "AND ShowsExtended.time_start IS NOT NULL " +
	                                                                                                     "##TAG_FILTER## " +
	                                                                                                     "ORDER BY Venues.sort_order IS NULL ASC, Venues.sort_order ASC, VenueTitleOrder COLLATE LOCALIZED ASC, ShowsExtended.date_start, ShowsExtended.time_start, TitleOrder COLLATE LOCALIZED ASC";
	
	
	
	
	/**
	 * Venues with coordinates, each joined to its shows relevant for a day (%1$s) and time (%2$s),
	 * given as text in the stored forms. The show tests sit in the LEFT OUTER JOIN's ON clause, so
	 * a venue with no matching show still appears once, with NULL show columns. A show matches if
	 * it ends that day at or after the time, or has no time_end. It also matches if its ref_date
	 * is that day and date_end is NULL or that same day, since date() of a bare date plus three
	 * hours stays on it. VenueDistance is 0 throughout, so rows order by venue id, then start.
	 */
	public static final String AUGMENTED_REALITY                                                = "SELECT Venues._id                                                      AS VenueId, " +
                                                                                                     "Venues.title                                                    AS VenueTitle, " +
                                                                                                     "Venues.gps_latitude                                             AS Latitude, " +
                                                                                                     "Venues.gps_longitude                                            AS Longitude, " +
                                                                                                     "0    AS VenueDistance, " +
                                                                                                     "ShowsExtended.date_start                                        AS DateStart, " +
                                                                                                     "ShowsExtended.time_start                                        AS TimeStart, " +
                                                                                                     "ShowsExtended.date_end                                          AS DateEnd, " +
                                                                                                     "ShowsExtended.time_end                                          AS TimeEnd, " +
                                                                                                     "ShowsExtended.object_id                                         AS ObjectId, " +
                                                                                                     "ShowsExtended.object_title                                      AS Title, " +
                                                                                                     "ShowsExtended.object_type                                       AS ObjectType, " +
                                                                                                     "ShowsExtended.object_photo_suffix AS PhotoSuffix " +
                                                                                              "FROM Venues " +
                                                                                              "LEFT OUTER JOIN ShowsExtended ON ShowsExtended.venue_id = Venues._id " +
                                                                                              "AND ( (ShowsExtended.date_end = '%1$s' AND (ShowsExtended.time_end >= '%2$s' OR ShowsExtended.time_end IS NULL)) " +
                                                                                                   "OR (ShowsExtended.ref_date = '%1$s' AND (ShowsExtended.date_end = date('%1$s', '+3 hour') OR ShowsExtended.date_end IS NULL)) " +
                                                                                                  ") " +
                                                                                              "WHERE Venues.gps_latitude IS NOT NULL " +
                                                                                              "AND Venues.gps_longitude IS NOT NULL " +
                                                                                              "ORDER BY VenueDistance, VenueId, DateStart, TimeStart";
	
	
	/**
	 * One row per ref_date between the dates %1$s and %2$s, both ends inclusive, with the earliest
	 * start and latest end among that day's shows. datetime() returns NULL when its date or time
	 * is NULL, and MIN and MAX skip NULLs, so a day whose shows all lack time_end gets a NULL
	 * MaxDatetime. Days with no shows produce no row. ##TAG_FILTER## is appended to the WHERE
	 * conditions before GROUP BY, so tag filtering removes shows before the per-day aggregation.
	 */
	public static final String DATE_MANAGER                                                     = "SELECT Shows.ref_date AS RefDate, " +
																							   "MIN(datetime(Shows.date_start, Shows.time_start)) AS MinDatetime, " +
	                                                                                                     "MAX(datetime(Shows.date_end, Shows.time_end)) AS MaxDatetime " +
	                                                                                                     "FROM Shows " +
	                                                                                                     "WHERE Shows.ref_date >= DATE('%1$s') AND Shows.ref_date <= DATE('%2$s') " +
	                                                                                                     "##TAG_FILTER## " +
	                                                                                                     "GROUP BY Shows.ref_date " +
	                                                                                                     "ORDER BY Shows.ref_date ASC";
	
	
	/**
	 * Every row of MobileHomeScreen with its date_start and feature_url. There is no ORDER BY, so
	 * SQLite decides the row order.
	 */
	public static final String HOME_SCREENS_REQUEST                                             = "SELECT date_start, feature_url FROM MobileHomeScreen";
	

	/**
	 * Titles and ids of the artists whose ids are listed in %1$s (comma-separated), in sort_order,
	 * where SQLite's ascending order puts NULL sort orders first. Listed ids with no Artists row
	 * are skipped.
	 */
	public static final String	MUSIC_RECOMMENDER_FAVORITE_ARTISTS_NAMES                        = "SELECT Artists.title AS Title, Artists._id AS Id FROM Artists WHERE Artists._id IN (%1$s) ORDER BY Artists.sort_order";
	/**
	 * Same output as above, reached from a comma-separated list of show ids (%2$s). Shows whose
	 * object_type equals %1$d are mapped to the artist whose _id is the show's object_id. DISTINCT
	 * stops an artist with several listed shows from repeating; for example, shows 4 and 9 of the
	 * same artist give one row.
	 */
	public static final String	MUSIC_RECOMMENDER_FAVORITE_ARTISTS_NAMES_RETROCOMPATIBLE        = "SELECT DISTINCT Artists.title AS Title, Artists._id AS Id "
																										+ "FROM Shows, Artists "
																										+ "WHERE Shows.object_type = %1$d "
																										+ "AND Shows._id IN (%2$s) "
																										+ "AND Artists._id = Shows.object_id "
																										+ "ORDER BY Artists.sort_order";

	/**
	 * Photo suffix of one artist. The id is inserted through %1$s rather than %1$d, so the caller
	 * may pass a string or a number; either way it lands unquoted in the comparison with
	 * Artists._id.
	 */
	public static final String	MUSIC_RECOMMENDER_SUFFIX                                        = "SELECT Artists.photo_suffix AS PhotoSuffix FROM Artists WHERE Artists._id = %1$s";
	

	
	
	
	/**
	 * Every config_key and value pair in AppConfiguration, with no filter, no order and no
	 * placeholders.
	 */
	public static final String CONFIG_REQUEST                                                   = "SELECT config_key, value FROM AppConfiguration";
	
	
	
	/**
	 * Timing and venue of every show in ShowsExtended; the unqualified columns resolve to that
	 * table, as it is the only one in FROM. DESC applies to TimeStart alone: days ascend, but
	 * within one day the latest start comes first, so a 22:00 show precedes an 18:00 one on the
	 * same date.
	 */
	public static final String FAN_JOURNEY_SHOWS                                                =  "SELECT ShowsExtended._id AS Id, "
                                                                                                        + "date_start AS DateStart, "
                                                                                                        + "time_start AS TimeStart, "
                                                                                                        + "date_end AS DateEnd, "
                                                                                                        + "time_end AS TimeEnd, "
                                                                                                        + "venue_id AS VenueId "
                                                                                                        + "FROM ShowsExtended "
                                                                                                        + "ORDER BY DateStart, TimeStart DESC";
	
	

	/**
	 * Full show list for the fan journey, newest first: date_start and time_start descending, with
	 * TitleOrder ascending only among shows that start at the same moment. Compared with
	 * SHOWS_LIST, it adds the six object links and has no filter or sort slots; the only Formatter
	 * text is the %% of the 'the %%' pattern.
	 */
	public static final String	FAN_JOURNEY_SHOWS_LIST                                          = "SELECT ShowsExtended._id               AS Id, ShowsExtended.object_type       AS ObjectType, ShowsExtended.object_id         AS ObjectId, ShowsExtended.object_title             AS Title, ShowsExtended.object_photo_suffix AS PhotoSuffix, "
																										+ "ShowsExtended.object_link1        AS Link1, "
																										+ "ShowsExtended.object_link2        AS Link2, "
																										+ "ShowsExtended.object_link3        AS Link3, "
																										+ "ShowsExtended.object_link4        AS Link4, "
																										+ "ShowsExtended.object_link5        AS Link5, "
																										+ "ShowsExtended.object_link6        AS Link6, "
																										+ "Venues._id                      AS VenueId, Venues.title                    AS VenueTitle, "
																										+ "ShowsExtended.date_start        AS ShowDateStart, "
																										+ "ShowsExtended.time_start        AS ShowTimeStart, "
																										+ "ShowsExtended.date_end          AS ShowDateEnd, "
																										+ "ShowsExtended.time_end          AS ShowTimeEnd, "
																										+ "ShowsExtended.ref_date          AS RefDate, "
																										+ "ShowsExtended.tags              AS Tags, "
																										+ "CASE WHEN LOWER(ShowsExtended.object_title) LIKE 'the %%' THEN REPLACE(LOWER(ShowsExtended.object_title), 'the ', '') ELSE LOWER(ShowsExtended.object_title) END AS TitleOrder "
																										+ "FROM Venues, ShowsExtended " + "WHERE ShowsExtended.venue_id = Venues._id "
																										+ "ORDER BY ShowsExtended.date_start DESC, ShowsExtended.time_start DESC, TitleOrder COLLATE LOCALIZED ASC";

	
	/**
	 * Streaming link and the six object links for a comma-separated list of show ids in %1$s. The
	 * LEFT OUTER JOIN matches Artists on object_id alone. A show whose object_id has no Artists
	 * row still comes back, with LinkFanJourney NULL and its links read from ShowsExtended.
	 */
	public static final String	FAN_JOURNEY_LINKS                                               = "SELECT ShowsExtended._id AS Id, Artists.fanjourney_streaming_link AS LinkFanJourney, ShowsExtended.object_link1 AS Link1, " 
	                                                                                                    + "ShowsExtended.object_link2 AS Link2, "
	                                                                                                    + "ShowsExtended.object_link3 AS Link3, "
	                                                                                                    + "ShowsExtended.object_link4 AS Link4, "
	                                                                                                    + "ShowsExtended.object_link5 AS Link5, "
	                                                                                                    + "ShowsExtended.object_link6 AS Link6 "
	                                                                                                    + "FROM ShowsExtended LEFT OUTER JOIN Artists ON  ShowsExtended.object_id = Artists._id WHERE ShowsExtended._id IN (%1$s)";
	
	
	
	/**
	 * Shows running at one venue (%1$s) at a given moment. A row must have a time_start and a
	 * date_end, start at or before %2$s, and end at or after %3$s, both date-times in DATETIME
	 * text form. With no time_end, the end is date_end combined with time_start plus 75 minutes. A
	 * 21:00 start then ends at 22:15, so it is found at 21:30 but not at 22:30. TIME wraps at
	 * midnight, so a 23:00 start gives 00:15, which is paired with date_end as stored.
	 */
	public static final String	FAN_JOURNEY_CURRENT_SHOW                                        = "SELECT _id          AS ShowId, " + "object_title AS Title, " + "date_start   AS ShowDateStart, "
																										+ "time_start   AS ShowTimeStart, " + "date_end     AS ShowDateEnd, " + "time_end     AS ShowTimeEnd " + "FROM ShowsExtended "
																										+ "WHERE venue_id = %1$s "
																										+ "AND time_start IS NOT NULL "
																										+ "AND date_end IS NOT NULL "
																										+ "AND DATETIME(date_start, time_start) <= '%2$s' "
																										+ "AND ( (time_end IS NOT NULL AND DATETIME(date_end, time_end) >= '%3$s') "
																										+ "OR (time_end IS NULL AND DATETIME(date_end, TIME(time_start, '+75 minutes')) >= '%3$s') " + ")";
}
