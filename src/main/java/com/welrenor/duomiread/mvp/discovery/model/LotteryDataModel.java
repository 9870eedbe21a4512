/*
 * Carries the prize wheel's table as two levels: a list of grades, each with its own prize list,
 * plus the wait before the next draw. Success or failure comes from the inherited code and msg.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 转盘：各档奖品和距下次抽奖的秒数
 */
public class LotteryDataModel extends ResultModel {
    private List<Level1Bean> lotteryPrizesList;
    private int nextLotterySeconds;

    public List<Level1Bean> getLotteryPrizesList() {
        return lotteryPrizesList;
    }

    public int getNextLotterySeconds() {
        return nextLotterySeconds;
    }

    /**
     * 一档（grade 从 1 起）
     */
    public static class Level1Bean {
        private int grade;
        private List<Level2Bean> prizesList;

        public int getGrade() {
            return grade;
        }

        public List<Level2Bean> getPrizesList() {
            return prizesList;
        }
    }

    /**
     * One prize within a grade. Both its message and its type are strings and are exposed only
     * through getters.
     */
    public static class Level2Bean {
        private String prizeMsg;
        private String prizeType;

        public String getPrizeMsg() {
            return prizeMsg;
        }

        public String getPrizeType() {
            return prizeType;
        }
    }
}
