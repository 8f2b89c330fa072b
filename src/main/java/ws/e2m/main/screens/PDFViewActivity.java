package ws.e2m.main.screens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ws.e2m.main.R;

/**
 * Shows a downloaded PDF (the "bnd" extra: PDFPATH folder + PDFURL file name, PDFNAME title) page
 * by page; each page is drawn at the screen width when its row is shown.
 */
public class PDFViewActivity extends Activity {
	PdfRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_pdf_view);
		Bundle bnd = getIntent().getBundleExtra("bnd");
		if (bnd == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.txt_topHeading)).setText(bnd.getString("PDFNAME", ""));
		File file = new File(bnd.getString("PDFPATH", ""), bnd.getString("PDFURL", ""));
		try {
			// A missing file or one that is not a readable PDF ends here and closes the screen
			// with a toast.
			renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
		} catch (Exception e) {
			Toast.makeText(this, R.string.no_file, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ListView) findViewById(R.id.lv_misc_list)).setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return renderer.getPageCount();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(PDFViewActivity.this);
				imageView.setAdjustViewBounds(true);
				PdfRenderer.Page page = renderer.openPage(position);
				// Before the first layout pass the list width can be 0; clamping to 1 keeps
				// createBitmap from failing on a zero size.
				int width = Math.max(parent.getWidth(), 1);
				// The height keeps the page's aspect ratio at the list width. For example, a
				// 612x792 page at 1080 px gives 1080*792/612 = 1397 px, with integer division
				// rounding down.
				Bitmap bitmap = Bitmap.createBitmap(width, Math.max(width * page.getHeight() / page.getWidth(), 1), Bitmap.Config.ARGB_8888);
				// A new bitmap is transparent, so pages without their own background would show
				// the list through them.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// PdfRenderer allows only one open page at a time, so the next row's openPage
				// needs this page closed first.
				page.close();
				imageView.setImageBitmap(bitmap);
				return imageView;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// renderer stays null when the bundle was missing or the file could not be opened.
		if (renderer != null)
			renderer.close();
	}
}
