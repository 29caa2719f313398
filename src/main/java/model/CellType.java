package model;

/**
 * Kind of content in a single crossword grid cell.
 */
public enum CellType {
    // ячейка не используется (пустая)
    EMPTY,
    // ячейка - это изображение
    IMAGE,
    // ячейка - это буква
    LATTER,
    QUESTION
}
