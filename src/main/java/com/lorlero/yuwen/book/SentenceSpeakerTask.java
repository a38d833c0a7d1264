/*
 * Speaks the activity's next non-empty sentence. Once the current page's sentences are used up, it
 * turns to the next page and splits that page into new sentences; if there is no next page, it
 * exits TTS mode. The shared index, count and sentence array live on the activity.
 */
package com.lorlero.yuwen.book;

class SentenceSpeakerTask implements Runnable {
	final TtsSynthesizerListener speaker;

	SentenceSpeakerTask (TtsSynthesizerListener theSpeaker)
	{
		speaker = theSpeaker;
	}
	@Override
	public void run() {
		// skip empty sentences
		while (speaker.activity.sentenceIndex < speaker.activity.sentenceCount && speaker.activity.sentences[speaker.activity.sentenceIndex].equals("")) {
			speaker.activity.sentenceIndex++;
		}
		// Index equals count only when every remaining sentence was empty or consumed.
		if (speaker.activity.sentenceIndex == speaker.activity.sentenceCount) {
			speaker.activity.sentenceIndex = 0;
			if (speaker.activity.nextPage()) {
				String text = speaker.activity.readController.getCurrentPage().getText();
				// Splits on either full stop or exclamation mark and drops the marks; for example,
				// "A。B！" gives ["A", "B"]. Empty leading pieces remain and are skipped by the loop
				// below.
				speaker.activity.sentences = text.split("。|！");
				speaker.activity.sentenceCount = speaker.activity.sentences.length;
				while (speaker.activity.sentenceIndex < speaker.activity.sentenceCount && speaker.activity.sentences[speaker.activity.sentenceIndex].equals("")) {
					speaker.activity.sentenceIndex++;
				}
			} else {
				// With no next page, TTS mode ends and nothing is spoken.
				speaker.activity.exitTtsMode();
				return;
			}
		}
		// Guards the case where the new page holds only empty sentences; then nothing is spoken on
		// this run.
		if (speaker.activity.sentenceIndex < speaker.activity.sentenceCount) {
			String string = speaker.activity.sentences[speaker.activity.sentenceIndex];
			// The sentence goes to the controller before speech starts.
			speaker.activity.readController.refreshNextPage(string);
			speaker.activity.synthesizer.speak(string);
		}
	}
}
