-- data/info_2.db: user 2, its friends [0, 1, 4] and their friends and topics.
INSERT INTO friends VALUES (2, 0), (2, 1), (2, 4), (0, 1), (0, 2), (1, 0), (1, 2), (1, 3), (4, 2), (4, 3), (4, 5);
INSERT INTO users_topics VALUES (2, 20), (2, 40), (0, 10), (0, 20), (1, 10), (1, 30), (1, 50), (4, 10), (4, 40);
INSERT INTO users_articles VALUES (2, 6, 5), (2, 7, 4), (2, 13, 3), (2, 19, 2);
