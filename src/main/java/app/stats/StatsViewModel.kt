package app.stats

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.health.TrackGrouped
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.TrackRepository
import java.util.concurrent.TimeUnit

class StatsViewModel(val repository: TrackRepository) : ViewModel() {

    val chartData = MutableLiveData<List<TrackGrouped>>()
    val stats get() = chartData

    // The span [from, to) picks the grouping: a week by day, a month by week, longer by month.
    // Whole days are counted, so a week or month holding a clock change keeps its grouping.
    suspend fun loadStats(from: Long, to: Long) {
        val days = TimeUnit.MILLISECONDS.toDays(to - from)
        val summaries = when {
            days <= 7 -> repository.dao.observeDailySummaries(from, to)
            days <= 31 -> repository.dao.observeWeeklySummaries(from, to)
            else -> repository.dao.observeMonthlySummaries(from, to)
        }.first()
        withContext(Dispatchers.Main) { chartData.value = summaries }
    }

    fun loadChartData(from: Long, to: Long) {
        viewModelScope.launch { loadStats(from, to) }
    }
}
