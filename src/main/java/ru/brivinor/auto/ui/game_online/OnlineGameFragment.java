/*
 * Runs a quiz round in which the player answers image questions against either a remote opponent
 * in a multiplayer room or a local bot. onCreateView wires the views, sounds, worker and progress
 * records, then fetches questions with a background task chosen by the "bot" argument.
 * initializeLevel shows the question at the worker's watching position with shuffled answers.
 * Answer clicks and OnProgramiticalyNext both advance the worker's count and redraw, while
 * opponent answers arrive through onInputRequestMessage. A Yandex banner is shown unless ads are
 * disabled, and it is replaced by a Google banner if it fails to load.
 */
package ru.brivinor.auto.ui.game_online;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.squareup.picasso.Picasso;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequestError;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.GoogleAdView;
import ru.brivinor.auto.banners.YandexAdView;
import ru.brivinor.auto.parser.models.Question;
import ru.brivinor.auto.phone_managers.FontManager;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.server.ThreadGetBotQuestions;
import ru.brivinor.auto.server.ThreadGetOnlineQuestions;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.game_online.custom.Bot;
import ru.brivinor.auto.ui.game_online.custom.StatusGameView;
import ru.brivinor.auto.ui.game_online.model.ProgressModel;
import ru.brivinor.auto.ui.game_online.model.UserProgressInfo;

/**
 * Acts as its own click listener for the four answer buttons, as the status view's OnLineManager
 * for programmatic advances, and as the activity's MessageListener for the opponent's answers.
 */
public class OnlineGameFragment extends Fragment implements View.OnClickListener,
		StatusGameView.OnLineManager, StartActivity.MessageListener {

	/**
	 * The cast in onAttach means this fragment can only be hosted by StartActivity; any other host
	 * throws ClassCastException.
	 */
	public StartActivity mActivity;

	/**
	 * Supplies the watching position, the isWait flag and the watched counter that decide which
	 * question initializeLevel shows.
	 */
	public ActionOnlineGameWorker mOnlineGameWorker;

	/** Все вопросы */
	public ArrayList<Question> onlineGameQuestions;
	/** Текущий вопрос */
	private Question currentQuestion;

	/** Картинка вопроса */
	private ImageView imageCurrentQuestion;
	/** 4 кнопки "Ответа" */
	private TextView btn1, btn2, btn3, btn4;

	/** Строка состояния игры */
	private StatusGameView sgMe, sgEnemy;

	/** Для хранения информации, текущий пользователь */
	public UserProgressInfo myInfo;
	/** Для хранения информации, о противнике */
	public UserProgressInfo enemyInfo;

    /**
     * Fallback banner, shown only after the Yandex banner reports a load failure.
     */
    private final GoogleAdView googleAdView = new GoogleAdView();
	/** Реклама */
	private final YandexAdView yandexAdView = new YandexAdView(new AdEventListener() {
        @Override
        public void onAdLoaded() {
            //nothing
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            // On a failed Yandex request the Google banner takes its place in the same container.
            loadGoogleAd();
        }

        @Override
        public void onAdClosed() {
            //nothing
        }

        @Override
        public void onAdLeftApplication() {
            //nothing
        }

        @Override
        public void onAdOpened() {
            //nothing
        }
    });

	/** MediaPlayer */
	private MediaPlayer mpBtn, mpBtnError;

	/** Бот противник */
	private Bot mBot;

	/**
	 * Получаем инстанс активити и отмечаем, что игра запущена.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = (StartActivity) activity;
		// Marks the game as running on the host activity as soon as the fragment attaches, before
		// any view exists.
		mActivity.isRunGame = true;
	}

	/**
	 * Первое действие при создании фрагмента и для передачи массива вопросов,
	 * пока не хватает вопросов на уровень.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewFragment = inflater.inflate(R.layout.screen_online_game, container, false);

		imageCurrentQuestion = (ImageView) viewFragment.findViewById(R.id.imPhotoQuestion_SOG);
		sgMe = (StatusGameView) viewFragment.findViewById(R.id.sgvMe_SOG);
		sgEnemy = (StatusGameView) viewFragment.findViewById(R.id.sgvEnemy_SOG);

		btn1 = (TextView) viewFragment.findViewById(R.id.btnAnswer1_SOG);
		btn2 = (TextView) viewFragment.findViewById(R.id.btnAnswer2_SOG);
		btn3 = (TextView) viewFragment.findViewById(R.id.btnAnswer3_SOG);
		btn4 = (TextView) viewFragment.findViewById(R.id.btnAnswer4_SOG);

		// Set Font
        FontManager.initializeFont(btn1);
        FontManager.initializeFont(btn2);
        FontManager.initializeFont(btn3);
        FontManager.initializeFont(btn4);

		// Click listener
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

		// Both players are created for each view and released in onDestroy; playClick rewinds them
		// so repeated answers replay from the start.
		mpBtn = MediaPlayer.create(mActivity, R.raw.right_answer);
		mpBtnError = MediaPlayer.create(mActivity, R.raw.error);

		// The worker must exist before any question arrives, because initializeLevel returns early
		// while it or the question list is null.
		mOnlineGameWorker = new ActionOnlineGameWorker();
		mOnlineGameWorker.registerMenu(this, viewFragment);

		// Progress records must be set before getBot, because the bot is built around enemyInfo.
		initializeInfo();

		mBot = getBot();
		// Bot path: the player gets the account-derived name, the enemy gets the bot name plus a
		// random number from 0 to 9999, and bot questions are fetched.
		if (mBot != null) {
			Random botRandomNum = new Random();

			((TextView) viewFragment.findViewById(R.id.tvMyName_SOG))
					.setText(getUsername());
			((TextView) viewFragment.findViewById(R.id.tvEnemeyName_SOG))
					.setText(mActivity.getString(R.string.bot_name) + " "
							+ Integer.toString(botRandomNum.nextInt(10000)));

			new ThreadGetBotQuestions(this).execute();
		} else {
			// Multiplayer path: register for opponent messages, let sgMe call back into this
			// fragment, fill names and avatars from the room, then request questions seeded with
			// the activity's start questions.
			mActivity.initializeListener(this);

			sgMe.setFragmentGame(this);

			fillDataUsers(viewFragment);

			new ThreadGetOnlineQuestions(this).execute(mActivity.startQuestions);
		}

		return viewFragment;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Ads are set up here because initializeAdMob finds the banner container through
        // getView(), which is null until the view is created.
        initializeAdMob();
    }

    private void initializeAdMob() { //Initialize advertising
        // The banner is added only when the stored ads flag is false; the container is cleared
        // first so a repeated call does not stack banners.
        if (getView() != null && !SharedPreferencesManager.getADSState(
                mActivity.getApplicationContext())) {
            ((RelativeLayout) getView().findViewById(R.id.reklama_online))
                    .removeAllViews();
            ((RelativeLayout) getView().findViewById(R.id.reklama_online))
                    .addView(yandexAdView.getView(getActivity()));
        }
    }

    private void loadGoogleAd() {
        if (getView() != null) {
            ((RelativeLayout) getView().findViewById(R.id.reklama_online))
                    .removeAllViews();
            ((RelativeLayout) getView().findViewById(R.id.reklama_online))
                    .addView(googleAdView.getView(getActivity()));
        }
    }

	public String getUsername() {
		AccountManager manager = AccountManager.get(mActivity);
		Account[] accounts = manager.getAccountsByType("com.google");

		List<String> possibleEmails = new LinkedList<>();
		for (Account account : accounts) {
			possibleEmails.add(account.name);
		}

		String username = "";
		if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
			String[] parts = possibleEmails.get(0).split("@");
			if (parts.length > 0 && parts[0] != null) {
				username = parts[0];
			} else {
				username = mActivity.getString(R.string.i_am);
			}

		} else {
			username = mActivity.getString(R.string.i_am);
		}

		return username;
	}

	/**
	 * Returns a bot only when the arguments hold "bot" set to true; a missing key or false selects
	 * the multiplayer path. It needs initializeInfo to have run so enemyInfo is not null.
	 */
	private final Bot getBot() {
		if (getArguments() != null && getArguments().containsKey("bot")) {
			boolean botNeed = getArguments().getBoolean("bot");
			if (botNeed) {
				return new Bot(enemyInfo);
			}
		}
		return null;
	}

	private void fillDataUsers(View viewFragment) {
		// A participant with no player object is also treated as the enemy; with several other
		// participants, the last one iterated ends up in the enemy slots.
		for (Participant p : mActivity.mRoom.getParticipants()) {
			// The current player's name and photo go to the "me" slots, and every other participant
			// goes to the enemy slots.
			if (p.getPlayer() == null || !p.getPlayer().getPlayerId().equals(
					Games.Players.getCurrentPlayerId(mActivity.getApiClient()))) {
				((TextView) viewFragment.findViewById(R.id.tvEnemeyName_SOG))
						.setText(p.getDisplayName());

				/// Get photo avatar
				String photoLinkGPlus = p.getIconImageUrl();

				// Picasso loads each avatar asynchronously into its image view.
				Picasso.with(mActivity)
						.load(photoLinkGPlus)
						.into((ImageView) viewFragment
								.findViewById(R.id.imEnemyPhoto_SOG));
			} else {
				((TextView) viewFragment.findViewById(R.id.tvMyName_SOG))
						.setText(p.getDisplayName());

				/// Get photo avatar
				String photoLinkGPlus = p.getIconImageUrl();

				Picasso.with(mActivity)
						.load(photoLinkGPlus)
						.into((ImageView) viewFragment
								.findViewById(R.id.imMyPhoto_SOG));
			}
		}
	}

	/**
	 * Для инициализации данных вступительной информации. Чтобы не было
	 * null,когда будем настраивать новый экран записывая в переменные с
	 * параметрами.
	 */
	private void initializeInfo() {
		// Both sides start with empty answer lists and a full per-question value, so the status
		// views hold non-null data before any question loads.
		myInfo = new UserProgressInfo();
		myInfo.listEndingAnswer = new ArrayList<>();
		myInfo.valueProgress = StatusGameView.SECONDS_PER_QUESTION;
		enemyInfo = new UserProgressInfo();
		enemyInfo.listEndingAnswer = new ArrayList<>();
		enemyInfo.valueProgress = StatusGameView.SECONDS_PER_QUESTION;

		sgMe.setInfo(myInfo);
		sgEnemy.setInfo(enemyInfo);
	}

	@Override
	public void onResume() {
		// Each resume also asks the worker to refresh the score, once the worker exists.
		yandexAdView.resume();
        googleAdView.resume();
		super.onResume();
		if (mOnlineGameWorker != null) {
			mOnlineGameWorker.updateScore();
		}
	}

	@Override
	public void onPause() {
		yandexAdView.pause();
        googleAdView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		yandexAdView.destroy();
        googleAdView.destroy();
		// These players come from onCreateView, so this release relies on onCreateView having run.
		mpBtn.release();
		mpBtnError.release();
		super.onDestroy();
	}

	// end ADS

	/**
	 * Вызов метода при смене уровня либо заново начать уровень при поражении
	 * или выигрыше
	 */

	public void initializeLevel(boolean start) {

		// A call made before the questions or the worker exist does nothing.
		if (onlineGameQuestions == null || mOnlineGameWorker == null) {
			return;
		}

		// When start is true both status views start, but only sgMe gets this fragment as its
		// callback; with a bot, the bot is started before the enemy view.
		if (start) {
			sgMe.startGame(this);

			if (mBot != null) {
				mBot.startBot(this);
				sgEnemy.startGame(null);
			} else {
				sgEnemy.startGame(null);
			}
		}

		// While the worker is waiting, the current question and the buttons stay unchanged.
		if (!mOnlineGameWorker.isWait) {
			// Current question
			currentQuestion = onlineGameQuestions.get(mOnlineGameWorker.getWatchingPosition() - 1);

			// Shuffling must happen before the buttons are filled, because it also sets posAnswer.
			String[] randAnswers = getRandomAnswers();

			// The image path is the assets_folder string plus the question's pathImg;
			// try-with-resources closes the stream, and on a read failure the previous image
			// stays.
			try (InputStream is = mActivity.getAssets().open(getString(R.string.assets_folder) + currentQuestion.pathImg)) {
				Drawable d = Drawable.createFromStream(is, null);
				imageCurrentQuestion.setImageDrawable(d);
			} catch (IOException e) {
				e.printStackTrace();
			}

			btn1.setText(randAnswers[0]);
			btn2.setText(randAnswers[1]);
			btn3.setText(randAnswers[2]);
			btn4.setText(randAnswers[3]);
		}
	}

	/** Перемешивает ответы; правильный ответ всегда первый в исходном массиве */
	private String[] getRandomAnswers() {
		// Draws indexes 0 to 3 until each has been taken once. For draws 2, 0, 2, 3, 1 the order
		// becomes answers[2], answers[0], answers[3], answers[1], and posAnswer becomes 1 because
		// index 0 landed in slot 1. answers must hold at least 4 entries.
		Random rand = new Random();
		String[] randAnswers = new String[4];

		int[] tempAnswers = new int[4];
		int countChoose = 0;

		while (countChoose < 4) {
			int randomValue = rand.nextInt(4);
			boolean isUse = false;
			for (int i = 0; i < countChoose; i++) {
				if (tempAnswers[i] == randomValue) {
					isUse = true;
					break;
				}
			}
			if (!isUse) {
				tempAnswers[countChoose] = randomValue;
				randAnswers[countChoose] = currentQuestion.answers[randomValue];
				if (randomValue == 0) {
					currentQuestion.posAnswer = countChoose;
				}
				countChoose++;
			}
		}

		return randAnswers;
	}

	@Override
	public void onClick(View v) {
		// Each button compares its slot index with posAnswer, scores the answer on sgMe, plays the
		// matching sound, then advances the worker and draws the next question. A click before any
		// question is shown does nothing.
		switch (v.getId()) {
			case R.id.btnAnswer1_SOG:
				if (currentQuestion != null) {
					if (currentQuestion.posAnswer == 0) {
						sgMe.nextQuestion(true);
						playClick(true);
					} else {
						sgMe.nextQuestion(false);
						playClick(false);
					}
					mOnlineGameWorker.upWatchedCount(false);
					initializeLevel(false);
				}
				break;

			case R.id.btnAnswer2_SOG:
				if (currentQuestion != null) {
					if (currentQuestion.posAnswer == 1) {
						sgMe.nextQuestion(true);
						playClick(true);
					} else {
						sgMe.nextQuestion(false);
						playClick(false);
					}
					mOnlineGameWorker.upWatchedCount(false);
					initializeLevel(false);
				}
				break;

			case R.id.btnAnswer3_SOG:
				if (currentQuestion != null) {
					if (currentQuestion.posAnswer == 2) {
						sgMe.nextQuestion(true);
						playClick(true);
					} else {
						sgMe.nextQuestion(false);
						playClick(false);
					}
					mOnlineGameWorker.upWatchedCount(false);
					initializeLevel(false);
				}
				break;

			case R.id.btnAnswer4_SOG:
				if (currentQuestion != null) {
					if (currentQuestion.posAnswer == 3) {
						sgMe.nextQuestion(true);
						playClick(true);
					} else {
						sgMe.nextQuestion(false);
						playClick(false);
					}
					mOnlineGameWorker.upWatchedCount(false);
					initializeLevel(false);
				}
				break;

		default:
			//do nothing
			break;
	}

	}

	@Override
	public void OnProgramiticalyNext() {
		// Called through OnLineManager; it advances exactly as a click does, but without scoring
		// or sound.
		mOnlineGameWorker.upWatchedCount(false);
		initializeLevel(false);
	}

	@Override
	public void onInputRequestMessage(boolean status, int value, int position) {
		// position indexes the enemy's answer list. A known index overwrites that entry. A new one
		// is appended and resets the enemy progress to 30.
		if (position < enemyInfo.listEndingAnswer.size()) {
			// Re-sending a known index only updates status and value; it does not reset the
			// enemy's progress value.
			enemyInfo.listEndingAnswer.get(position).status = status;
			enemyInfo.listEndingAnswer.get(position).value = value;
		} else {
			ProgressModel temp = new ProgressModel();
			temp.value = value;
			temp.status = status;

			enemyInfo.valueProgress = StatusGameView.SECONDS_PER_QUESTION;
			enemyInfo.listEndingAnswer.add(temp);
		}

		// When the enemy list reaches COUNT_QUESTIONS entries, the worker is advanced with true
		// instead of false.
		if (enemyInfo.listEndingAnswer.size() == ActionOnlineGameWorker.COUNT_QUESTIONS) {
			mOnlineGameWorker.upWatchedCount(true);
		}
	}

	private void playClick(boolean well) {
		// No sound plays while the worker is waiting. Any sound already playing is paused and
		// rewound first, so fast repeated clicks restart a clip instead of overlapping it.
		if (!mOnlineGameWorker.isWait) {
			if (mpBtn.isPlaying()) {
				mpBtn.pause();
				mpBtn.seekTo(0);
			}
			if (mpBtnError.isPlaying()) {
				mpBtnError.pause();
				mpBtnError.seekTo(0);
			}

			if (well) {
				mpBtn.start();
			} else {
				mpBtnError.start();
			}
		}
	}
}
