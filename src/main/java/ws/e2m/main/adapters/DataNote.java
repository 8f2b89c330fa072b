/*
 * Groups notes into sections by session, titling each section with the session's title and
 * ordering its notes newest first. The constructor buckets notes by trimmed sessionID. It then
 * walks the sessions in the given order and keeps a section only for a session whose instanceId
 * has notes, filling titles and arr_note_list in step. The getters serve the sections whole,
 * flattened or in five-row pages.
 */
package ws.e2m.main.adapters;

import android.os.SystemClock;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import ws.e2m.main.models.Note;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class DataNote {

	private ArrayList<ArrayList<Note>> arr_note_list = new ArrayList<ArrayList<Note>>();
	String[] titles = null;
	/**
	 * Pattern used to read Note.date when the constructor's comparator orders a session's notes.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	// for Notes list
	public DataNote(ArrayList<Note> arraylistNote, ArrayList<Session> arrayListSessions) {		
		Vector<String> vector = new Vector<String>();
		HashMap<String, ArrayList<Note>> hm = new HashMap<String, ArrayList<Note>>();
		int totalSessions = arraylistNote.size();
		String categories = null;
		Note note = null;
		ArrayList<Note> noteList = null;
		for (int i = 0; i < totalSessions; i++) {
			note = arraylistNote.get(i);

			// A note with a blank sessionID belongs to no session and is dropped.
			if (!UtilClass.isNullOrBlank(note.sessionID)){
				categories = note.sessionID.trim();

				noteList = hm.get(categories);
				if (noteList == null){
					noteList = new ArrayList<Note>();
				}
				noteList.add(note);
				hm.put(categories, noteList);
			}
		}

		Session session = null;
		ArrayList<Note> sessionNotes = null;
		if (arrayListSessions != null){
			totalSessions = arrayListSessions.size();
			for (int i1 = 0; i1 < totalSessions; i1++) {
				session = arrayListSessions.get(i1);
				// Lookup uses instanceId exactly, while the keys were trimmed, so an id with
				// surrounding spaces finds no notes and adds no section.
				sessionNotes = hm.get(session.instanceId);

				if (sessionNotes != null){
					vector.add(session.title);

					Collections.sort(sessionNotes, new Comparator<Note>() {
						@Override
						public int compare(Note lhs, Note rhs) {
							try {
								Date d1 = sdf.parse(lhs.date);
								Date d2 = sdf.parse(rhs.date);

								// Comparing d2 to d1 reverses the natural order, so the newest
								// note comes first.
								return d2.compareTo(d1);
							}
							catch (Exception e) {
								// A date that doesn't match the pattern makes the pair compare as
								// equal.
								return 0;
							}
						}
					});

					arr_note_list.add(sessionNotes);
				}
			}
		}

		// Only the map entries go; the lists already placed in arr_note_list stay.
		hm.clear();

		ArrayList<String> params = new ArrayList<String>(vector);
		titles = new String[params.size()];
		params.toArray(titles);
	}

	public List<Pair<String, List<Note>>> getAllData() {
		List<Pair<String, List<Note>>> rc = new ArrayList<Pair<String, List<Note>>>();

		for (int i = 0; i < getCount(); i++) {
			rc.add(getOneSection(i));
		}

		return (rc);
	}

	public List<Note> getFlattenedData() {
		List<Note> rc = new ArrayList<Note>();
		for (int i = 0; i < getCount(); i++) {
			rc.addAll(getOneSection(i).second);
		}
		return (rc);
	}

	public Pair<Boolean, List<Note>> getRows(int page) {
		List<Note> flattenedData = getFlattenedData();

		if (page == 1) {
			return (new Pair<Boolean, List<Note>>(5 < flattenedData.size(), flattenedData.subList(0, Math.min(5, flattenedData.size()))));
		}

		// Pages after the first block the calling thread for two seconds. With 7 notes, page 2
		// returns rows 5 and 6 and reports false, since 10 < 7 fails.
		SystemClock.sleep(2000);

		return (new Pair<Boolean, List<Note>>(page * 5 < flattenedData.size(), flattenedData.subList((page - 1) * 5, Math.min(page * 5, flattenedData.size()))));
	}

	public Pair<String, List<Note>> getOneSection(int section) {
		return (new Pair<String, List<Note>>(titles[section], arr_note_list.get(section)));
	}

	public int getCount() {
		return (arr_note_list.size());
	}
}
