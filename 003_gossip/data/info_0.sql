-- data/info_0.db: user 0, its friends [1, 2] and their friends and topics.
INSERT INTO friends VALUES (0, 1), (0, 2), (1, 0), (1, 2), (1, 3), (2, 0), (2, 1), (2, 4);
INSERT INTO users_topics VALUES (0, 10), (0, 20), (1, 10), (1, 30), (1, 50), (2, 20), (2, 40);
INSERT INTO users_articles VALUES (0, 1, 5), (0, 2, 4), (0, 5, 3), (0, 17, 2);
