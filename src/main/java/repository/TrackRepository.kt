/*
 * Holds the TrackDao; the tests reach the DAO through this repository.
 */
package repository

import app.track.dao.TrackDao

class TrackRepository(val dao: TrackDao)
