package eu.elteria.worldquiz;

/**
 * One entry of Score's top-five table.
 */
public class Player {
    String name;
    int score;

    Player(String name, int score) {
        this.name = name;
        this.score = score;
    }
}
