/*
 * Carries one draw's outcome: the grade that was hit, that grade's prizes as message-only beans,
 * and the new countdown, with status inherited from ResultModel.
 */
package com.welrenor.duomiread.mvp.discovery.model;

import java.util.List;

/**
 * 一次抽奖的结果
 */
public class LotteryDrowModel extends ResultModel {
    private int grade;
    private List<Level2Bean> prizeList;
    private int nextLotterySeconds;

    public int getGrade() {
        return grade;
    }

    public List<Level2Bean> getPrizeList() {
        return prizeList;
    }

    public int getNextLotterySeconds() {
        return nextLotterySeconds;
    }

    public static class Level2Bean {
        private String prizeMsg;

        public String getPrizeMsg() {
            return prizeMsg;
        }
    }
}
