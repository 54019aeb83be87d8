-- data/info_1.db: user 1, its friends [0, 2, 3] and their friends and topics.
INSERT INTO friends VALUES (1, 0), (1, 2), (1, 3), (0, 1), (0, 2), (2, 0), (2, 1), (2, 4), (3, 1), (3, 4), (3, 5);
INSERT INTO users_topics VALUES (1, 10), (1, 30), (1, 50), (0, 10), (0, 20), (2, 20), (2, 40), (3, 30), (3, 40), (3, 50), (3, 60);
INSERT INTO users_articles VALUES (1, 3, 4), (1, 9, 5), (1, 10, 4), (1, 18, 3), (1, 6, 2);
