/*
 * Hosts the history list and its add button. Each list from the view model's tracks is sorted by
 * date before it reaches the adapter. The detail sheet's edit action dismisses the sheet and opens
 * the edit screen with the reading as TrackEditArgs; its delete action asks the view model to
 * delete the reading first. The add button opens the same screen with no arguments.
 */
package app.tracklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.track.viewmodel.TrackEditArgs
import app.track.viewmodel.TrackViewModel
import app.ui.bottomsheet.TrackDetailSheet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syvelix.blood.pressure.R
import com.syvelix.blood.pressure.domain.model.Track
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The history: stored readings, newest first; a tap opens the reading's detail sheet. */
class TrackListFragment : Fragment() {
    private val viewModel: TrackViewModel by viewModel()
    /**
     * Created once per fragment and kept when the view is recreated; each onViewCreated attaches
     * it to the new RecyclerView.
     */
    private val adapter = TrackListAdapter(this)

    var onTrackClick: ((Track) -> Unit)? = { track ->
        val sheet = TrackDetailSheet()
        sheet.track = track
        sheet.onEdit = {
            sheet.dismiss()
            findNavController().navigate(R.id.trackEditFragment, TrackEditArgs(it).toBundle())
        }
        sheet.onDelete = {
            viewModel.deleteTrack(it)
            sheet.dismiss()
        }
        sheet.show(childFragmentManager, DETAIL_TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Follows the table, so saved, changed and deleted readings show without a reload.
        viewModel.getTracks(0L, Long.MAX_VALUE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_track_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        view.findViewById<FloatingActionButton>(R.id.fab_add_track).setOnClickListener {
            findNavController().navigate(R.id.trackEditFragment)
        }
        // viewLifecycleOwner removes this observer when the view is destroyed, so a recreated view
        // never gains a second one.
        viewModel.tracks.observe(viewLifecycleOwner) { tracks ->
            adapter.tracks = tracks.sortedByDescending { it.date }
        }
        // Runs on every view creation, such as a return from the edit screen, besides the single
        // getTracks call in onCreate.
        viewModel.getAllTracks()
    }

    companion object {
        const val DETAIL_TAG = "track_detail"
    }
}
