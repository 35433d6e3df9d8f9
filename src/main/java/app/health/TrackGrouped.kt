/*
 * Holds one grouped summary row of sys, dia and pulse values with their minimums, maximums,
 * sys/dia averages and first and last dates, using the generated equals and a hand-written
 * hashCode and toString.
 */
package app.health

data class TrackGrouped(
    val id: Long,
    val title: String,
    val date: Long,
    val sys: Int,
    val dia: Int,
    val pulse: Int,
    val minSys: Int,
    val minDia: Int,
    val minPulse: Int,
    val maxSys: Int,
    val maxDia: Int,
    val maxPulse: Int,
    val avgSys: Int,
    val avgDia: Int,
    val firstDate: Long,
    val lastDate: Long,
    val createdAt: Long
) {
    /**
     * Declared in the body as a val set to null, so it is null in every instance and is left out
     * of equals, copy and componentN.
     */
    val description: String? = null

    // The description takes part in the hash although it is not a constructor property.
    override fun hashCode(): Int {
        // Each step multiplies the running result by 31 and adds the next hash, with Int overflow
        // wrapping: id=1 gives 1, a title hashing to 5 gives 36, and the null description gives
        // 1116.
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + date.hashCode()
        result = 31 * result + sys.hashCode()
        result = 31 * result + dia.hashCode()
        result = 31 * result + pulse.hashCode()
        result = 31 * result + minSys.hashCode()
        result = 31 * result + minDia.hashCode()
        result = 31 * result + minPulse.hashCode()
        result = 31 * result + maxSys.hashCode()
        result = 31 * result + maxDia.hashCode()
        result = 31 * result + maxPulse.hashCode()
        result = 31 * result + avgSys.hashCode()
        result = 31 * result + avgDia.hashCode()
        result = 31 * result + firstDate.hashCode()
        result = 31 * result + lastDate.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        // Later fields use snake_case labels such as min_sys and first_date rather than the
        // property names.
        return "TrackGrouped(id=$id, title=$title, description=$description, date=$date, sys=$sys, " +
            "dia=$dia, pulse=$pulse, min_sys=$minSys, min_dia=$minDia, min_pulse=$minPulse, " +
            "max_sys=$maxSys, max_dia=$maxDia, max_pulse=$maxPulse, avg_sys=$avgSys, " +
            "avg_dia=$avgDia, first_date=$firstDate, last_date=$lastDate, created_at=$createdAt)"
    }
}
