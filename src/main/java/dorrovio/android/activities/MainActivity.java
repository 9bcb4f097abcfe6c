/*
 * Screen that starts French speech recognition, with setOnlyNumbers applied, when a button is
 * tapped. It shows the recognized alternatives in a text view. The recognizer's callbacks write
 * its listening state into a second text view and show errors as a toast.
 */
package dorrovio.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import dorrovio.android.R;
import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.crypt.BaseId;
import dorrovio.android.objects.AlertBox;
import dorrovio.android.themes.Animations;
import dorrovio.android.themes.OnClickListenerNew;
import dorrovio.android.voice.VoiceRecognizer;

public class MainActivity extends dorrovio.android.activities.MActivity
{
	View view, txtResults, txtListening;
	VoiceRecognizer voice;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.main_activity);
		Animations.listAnim();

		BaseId.getAdTypeId(this,null);
		
		view             = this.findViewById(R.id.btn1);
		txtResults       = this.findViewById(R.id.txtResults);		
		txtListening     = this.findViewById(R.id.txtListening);
	
		// Language and numbers-only mode are set through static calls before the recognizer is
		// built.
		VoiceRecognizer.setLanguage("fr");
		VoiceRecognizer.setOnlyNumbers();

		voice            = new VoiceRecognizer(this, true, false, new VoiceRecognizer.ListenerVoiceResults() {
			
			@Override
			public void onResults(ArrayList<String> results) 
			{
				ArrayList<Integer> res   = new ArrayList<>();
				
				String text              = "";
				// Each alternative goes on its own line of text and is also converted with
				// TypesVar.intValue into the res list.
				for(String s: results)
				{
					text += s+"\n";
					
					res.add(TypesVar.intValue(s));
				}

				((TextView)txtResults).setText(text);
				((TextView)txtListening).setText("STOP");
			}

			@Override
			public void onPartialResults(ArrayList<String> partialResults)
			{
				
			}
			
			@Override
			public void onError(String error)
			{
				(new AlertBox(MainActivity.this)).toastSimple(error);
				((TextView)txtListening).setText("STOP");
			}
			
			@Override
			public void onEndSpeech()
			{
				
			}
			
			@Override
			public void onBeginSpeech()
			{
				
			}
			
			@Override
			public void onStartListening()
			{
				((TextView)txtListening).setText("Start listening !");
			}
		});
		
		view.setOnClickListener(new OnClickListenerNew()
		{
			
			@Override
			public void onClick(View v)
			{
				// The fade runs on the tapped view before listening starts; each tap calls start
				// again.
				super.fade(v);
				voice.start();
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		// Back closes this activity directly with finish instead of the inherited back handling.
		this.finish();
	}
}
