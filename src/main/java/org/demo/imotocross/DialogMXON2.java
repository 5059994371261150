/*
 * A dialog fragment listing the result rows for one race and one position, both passed through its
 * arguments with a title and a nation code. onCreateView sets the title and requests the left-icon
 * feature; onActivityCreated then sets the flag, runs the query with the race and the position,
 * copies every row into ClassMXON objects and closes the cursor and the database. Rows whose state
 * is false are shown in red.
 */
package org.demo.imotocross;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedList;

import org.demo.db.ClassMXON;
import org.demo.db.DB;
import org.demo.db.DBConnect;
import org.demo.db.DatabaseManager;
import org.demo.db.Nazione;

public class DialogMXON2 extends DialogFragment {

	private String titolo, naz;
	/**
	 * pos and gara both come from the arguments; gara is passed to the query first and pos second.
	 */
	private int pos,gara;
	private ListView listView;
	private DBConnect db;
	private Cursor cursor;

	/** The fragment manager re-creates the dialog through this constructor, with the arguments kept. */
	public DialogMXON2() {
	}

	/**
	 * Arguments are stored in the bundle, so a dialog re-created through the empty constructor
	 * still reads the same race and position in onCreate.
	 */
	public DialogMXON2(String titolo, String naz,int pos,int gara) {
		Bundle args = new Bundle();
		args.putString("titolo", titolo);
		args.putString("naz", naz);
		args.putInt("pos", pos);
		args.putInt("gara", gara);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null when the empty constructor was used with no arguments set, and
		// these reads would then throw.
		titolo = getArguments().getString("titolo");
		naz = getArguments().getString("naz");
		pos = getArguments().getInt("pos");
		gara = getArguments().getInt("gara");
	}

	
	/**
	 * Called after onCreateView, so the inflated dialog_mxon layout is in place when the list is
	 * looked up.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				Nazione.setImageNaz(naz));
		db = new DBConnect();
        DatabaseManager.initializeInstance(new DB(getDialog().getContext()));
        // The query takes the race number first and the position second.
        cursor = db.SelectClassificheMXONLista(gara, pos, DatabaseManager.getInstance().openDatabase());
		listView = (ListView) getDialog().findViewById(R.id.LISTAPartitaM);
		// An empty result leaves the list without an adapter.
		if (cursor.getCount() > 0) {
		aggiorna();}
		// The rows are copied into the list, so the cursor and the database are released here.
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();

	}

	private void aggiorna() {
		LinkedList<ClassMXON> calendario = new LinkedList<ClassMXON>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {

					// Each row is copied out by column name, so the cursor can be closed once this
					// loop ends.
					calendario.add(new ClassMXON(cursor.getInt(cursor.getColumnIndex("punti")),cursor.getString(cursor.getColumnIndex("race")), cursor
							.getString(cursor.getColumnIndex("pilota")), cursor
							.getString(cursor.getColumnIndex("moto")), cursor
							.getString(cursor.getColumnIndex("stato"))));
                } while (cursor.moveToNext());
			}
		}

		CustomAdapter adapter = new CustomAdapter(getDialog().getContext(),
				R.layout.text_partite, calendario);
		listView.setAdapter(adapter);
		listView.setSelected(false);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().setTitle(titolo);
		View v = inflater.inflate(R.layout.dialog_mxon, container, false);
		// Requested in onCreateView so the feature is in place before onActivityCreated sets the
		// flag as the left icon.
		getDialog().requestWindowFeature(Window.FEATURE_LEFT_ICON);

		return v;
	}

    private class CustomAdapter extends ArrayAdapter<ClassMXON> {

        public CustomAdapter(Context context, int resource, LinkedList<ClassMXON> content) {
            super(context, resource, content);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater theInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new view for every row and ignores convertView.
            View theView = theInflater.inflate(R.layout.text_classificamxon, null);

            TextView num = (TextView) theView.findViewById(R.id.POS);

            TextView rg = (TextView) theView.findViewById(R.id.SQCASA);
            TextView sq = (TextView) theView.findViewById(R.id.SQPTI);




            ClassMXON item = getItem(position);
            // One-digit values get a space before the dot: 4 gives "4 ." and 23 gives "23.".
            if (item.getPnt() < 10) {

                num.setText(item.getPnt() + " .");
            } else {

                num.setText(item.getPnt() + ".");
            }


            rg.setText(item.getRace() + " " + Html.fromHtml(item.getPilota()));

            sq.setText(item.getMoto());

            // When getStato() is false, the number, the race with rider and the bike are all drawn
            // in red.
            if (!item.getStato()) {
                num.setTextColor(Color.RED);
                rg.setTextColor(Color.RED);
                sq.setTextColor(Color.RED);
            }

            return theView;
        }
    }

}
